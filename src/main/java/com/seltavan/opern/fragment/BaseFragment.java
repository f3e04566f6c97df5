package com.seltavan.opern.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments; MainActivity tells its refreshable pages by it.
 */
public class BaseFragment extends Fragment {
}
