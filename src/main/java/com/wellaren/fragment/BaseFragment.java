/*
 * An empty abstract platform Fragment for other fragments to extend.
 */
package com.wellaren.fragment;

import android.app.Fragment;

public abstract class BaseFragment extends Fragment
{
}
