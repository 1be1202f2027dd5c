/*
 * Declares an empty support-library fragment with no views or behaviour of its own.
 */
package com.beldeto.lornevik.ui.home;

import android.support.v4.app.Fragment;

public class HomeVoiceFragment extends Fragment {
}
