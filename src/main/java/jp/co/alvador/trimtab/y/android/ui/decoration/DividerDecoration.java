/*
 * Draws horizontal dividers below RecyclerView items. setItemOffsets reserves a bottom gap under
 * each item, and getDecorationBounds returns the divider rectangle inside that gap. The rectangle
 * spans the parent's width minus its padding and the per-position insets from a SizeProvider. Both
 * methods take their height from getDecorationSize, so the reserved gap and the drawn divider
 * always agree. The Builder collects the insets (zero on both sides by default) alongside the
 * inherited style and providers, then runs checkBuilderParams before constructing the decoration.
 */
package jp.co.alvador.trimtab.y.android.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends AbstractDecoration {
  /**
   * Supplies the left and right insets for each position. It is copied by reference from the
   * builder at construction, so later builder calls don't change a decoration that is already
   * built.
   */
  private SizeProvider sizeProvider;

  protected DividerDecoration(Builder builder) {
    super(builder);
    this.sizeProvider = builder.sizeProvider;
  }

  @Override
  protected Rect getDecorationBounds(int position, RecyclerView parent, View view) {
    Rect bounds = new Rect(0, 0, 0, 0);

    // The item's translation is added to both edges and to the top, so the divider moves with an
    // item that is shifted, for example during an animation.
    final int translationX = (int) ViewCompat.getTranslationX(view);
    final int translationY = (int) ViewCompat.getTranslationY(view);
    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

    // Example: parent width 1080, paddings 16 and 16, start inset 24, end inset 0, no translation
    // gives left = 16 + 24 = 40 and right = 1080 - 16 - 0 = 1064. The start inset always lands on
    // the left edge, whatever the layout direction.
    bounds.left = parent.getPaddingLeft() + sizeProvider.getStartInset(position, parent) + translationX;
    bounds.right = translationX + parent.getWidth() - parent.getPaddingRight() - sizeProvider.getEndInset(position, parent);

    int size = getDecorationSize(position, parent);
    if (dividerStyle == DividerStyle.DRAWABLE) {
      // Example: view bottom 200, bottomMargin 8, size 4 gives top 208 and bottom 212, filling the
      // gap that setItemOffsets reserved.
      bounds.top = view.getBottom() + params.bottomMargin + translationY;
      bounds.bottom = bounds.top + size;
    } else {
      // a line is drawn through the middle of the reserved space
      bounds.top = view.getBottom() + params.bottomMargin + (size / 2) + translationY;
      bounds.bottom = bounds.top;
    }

    return bounds;
  }

  @Override
  protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
    // Only the bottom offset is set. Items get no extra space on the top, left or right.
    outRect.set(0, 0, 0, getDecorationSize(position, parent));
  }

  // paint stroke width first, then an explicit size, then the drawable's height
  private int getDecorationSize(int position, RecyclerView parent) {
    int size;
    if (paintProvider != null) {
      // The stroke width is a float and is truncated, so a width of 2.5 reserves 2 pixels.
      size = (int) paintProvider.dividerPaint(position, parent).getStrokeWidth();
    } else if (dividerSizeProvider != null) {
      size = dividerSizeProvider.dividerSize(position, parent);
    } else if (drawableProvider != null) {
      size = drawableProvider.dividerDrawable(position, parent).getIntrinsicHeight();
    } else {
      // Reached when none of the three providers is set. Both offsets and bounds then fail for
      // every item.
      throw new RuntimeException("failed to get size");
    }

    return size;
  }

  public static class Builder extends AbstractDecoration.AbstractBuilder<Builder> {
    /**
     * Default provider returns zero insets, so the divider runs from padding to padding.
     */
    private SizeProvider sizeProvider = new SizeProvider() {

      @Override
      public int getStartInset(int position, RecyclerView parent) {
        return 0;
      }

      @Override
      public int getEndInset(int position, RecyclerView parent) {
        return 0;
      }
    };

    public Builder(Context context) {
      super(context);
    }

    public Builder setSize(final int startInset, final int endInset) {
      // The two values are captured once and returned for every position.
      return setSizeProvider(new SizeProvider() {

        @Override
        public int getStartInset(int position, RecyclerView parent) {
          return startInset;
        }

        @Override
        public int getEndInset(int position, RecyclerView parent) {
          return endInset;
        }
      });
    }

    public Builder setSizeResources(int startDimenResId, int endDimenResId) {
      // getDimensionPixelSize converts each dimension to whole pixels before they are captured.
      return setSize(resources.getDimensionPixelSize(startDimenResId), resources.getDimensionPixelSize(endDimenResId));
    }

    public Builder setSizeResource(int dimenResId) {
      // Uses the same dimension for both the start and the end inset.
      return setSizeResources(dimenResId, dimenResId);
    }

    public Builder setSizeProvider(SizeProvider sizeProvider) {
      this.sizeProvider = sizeProvider;
      return this;
    }

    public DividerDecoration build() {
      checkBuilderParams();
      return new DividerDecoration(this);
    }
  }

  public interface SizeProvider {
    int getStartInset(int position, RecyclerView parent);
    int getEndInset(int position, RecyclerView parent);
  }
}
