/*
 * Fragment that shows the app's about screen with the installed version name filled into a label.
 * The view is inflated first, and the label reference is kept for onActivityCreated, which looks
 * up the package and formats the text.
 */
package com.brirolix.jiffstore;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolix.jiffstore.util.AppHelper;

import java.util.Locale;

public class CartStore extends BaseFragment
    {
    private TextView versionText = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Kept in a field because the text is only set later, in onActivityCreated, which runs
        // after the view exists.
        versionText = (TextView) view.findViewById(R.id.lblName);

        return view;
        }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
        {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.about);

        // Any failure while looking up the package or formatting is swallowed, so the label keeps
        // its layout text and the screen view is still tracked below.
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // Locale.US keeps the number formatting fixed whatever the device locale; the version
            // name fills the string resource's format slot.
            versionText.setText(String.format(Locale.US, getString(R.string.version), pInfo.versionName));
            }
        catch (Exception ignored) { }

        AppHelper.trackScreenView(getActivity(), "AboutScreen");
        }
    }
