package jp.co.alvador.trimtab.y.android.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Tutorialページのベースクラス.
 *
 */
public class TutorialFragment extends Fragment {

}
