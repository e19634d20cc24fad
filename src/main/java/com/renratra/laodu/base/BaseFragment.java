/*
 * Empty base fragment extending the support library Fragment, adding no behavior.
 */
package com.renratra.laodu.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
