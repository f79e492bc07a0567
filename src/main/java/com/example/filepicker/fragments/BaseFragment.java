/*
 * Empty DialogFragment subclass that adds no behaviour of its own.
 */
package com.example.filepicker.fragments;

import androidx.fragment.app.DialogFragment;

public class BaseFragment extends DialogFragment {

}
