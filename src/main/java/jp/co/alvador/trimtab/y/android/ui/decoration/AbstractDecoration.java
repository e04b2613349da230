/*
 * A subclass supplies where each divider goes and how much room each item gets. This class walks
 * the visible children in onDraw, asks the drawable provider for a divider at each adapter
 * position, and draws it inside the subclass's bounds. The concrete builder extends
 * AbstractBuilder, whose self type lets setter chains return the subclass builder.
 */
package jp.co.alvador.trimtab.y.android.ui.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws one divider per item where getDecorationBounds puts it, and offsets each item through
 * setItemOffsets. The builder sets a drawable divider; a subclass sizes it from the providers.
 */
public abstract class AbstractDecoration extends RecyclerView.ItemDecoration {

  /**
   * DRAWABLE draws the drawable inside the bounds, the one style the builder sets.
   */
  protected enum DividerStyle {
    DRAWABLE
  }

  protected DividerStyle dividerStyle;
  protected PaintProvider paintProvider;
  protected DividerSizeProvider dividerSizeProvider;
  protected DrawableProvider drawableProvider;

  /**
   * The style is fixed to DRAWABLE; only the drawable provider is copied from the builder.
   */
  protected AbstractDecoration(AbstractBuilder builder) {
    dividerStyle = DividerStyle.DRAWABLE;
    drawableProvider = builder.drawableProvider;
  }

  protected abstract Rect getDecorationBounds(int position, RecyclerView parent, View view);

  protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      int position = parent.getChildAdapterPosition(child);
      // Children that are being removed, or that have no adapter position, are skipped rather than
      // drawn with a bad index.
      if (position == RecyclerView.NO_POSITION) {
        continue;
      }

      Drawable drawable = drawableProvider.dividerDrawable(position, parent);
      // The same drawable may come back for every position, so its bounds are reset right before
      // each draw.
      drawable.setBounds(getDecorationBounds(position, parent, child));
      drawable.draw(c);
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // The position passed on can be RecyclerView.NO_POSITION for a view that is leaving, so
    // setItemOffsets must accept it.
    setItemOffsets(outRect, parent.getChildAdapterPosition(view), parent);
  }

  public interface PaintProvider {
    Paint dividerPaint(int position, RecyclerView parent);
  }

  public interface DividerSizeProvider {
    int dividerSize(int position, RecyclerView parent);
  }

  public interface DrawableProvider {
    Drawable dividerDrawable(int position, RecyclerView parent);
  }

  /**
   * T is the concrete builder type. Setters return it through an unchecked cast so chained calls
   * keep the subclass's methods.
   */
  public static class AbstractBuilder<T extends AbstractBuilder> {
    protected Resources resources;
    private Context context;
    private DrawableProvider drawableProvider;

    public AbstractBuilder(Context context) {
      this.context = context;
      this.resources = context.getResources();
    }

    /**
     * The same drawable for every position; its intrinsic height is the divider's size.
     */
    public T setDrawableResource(int drawableResId) {
      // Loaded once when this setter runs; every position then gets this one instance.
      final Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
      drawableProvider = new DrawableProvider() {

        @Override
        public Drawable dividerDrawable(int position, RecyclerView parent) {
          return drawable;
        }
      };
      return (T) this;
    }

    protected void checkBuilderParams() {
      // onDraw calls the provider for every visible item, so a builder without a drawable is
      // rejected here.
      if (drawableProvider == null) {
        throw new IllegalArgumentException("a divider drawable must be set");
      }
    }
  }
}
