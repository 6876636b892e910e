/*
 * Shows one walkthrough page with an image, header, title and message. newInstance stores these
 * values in the arguments bundle, and onActivityCreated binds them to the views found in
 * onCreateView. Because the values live in the arguments, a recreated fragment shows the same page
 * again.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class WalkthroughPageFragment extends Fragment {
	/**
	 * These view fields stay null until onCreateView runs; onActivityCreated comes after it, so
	 * they are set by the time they are used.
	 */
	private ImageView imageView = null;
	private TextView headerView = null;
	private TextView titleView = null;
	private TextView messageView = null;

	public WalkthroughPageFragment() {
		super();
	}

	public static WalkthroughPageFragment newInstance(int position, int image,
	                                                  CharSequence header, CharSequence title,
	                                                  CharSequence message) {
		Bundle arguments = new Bundle();
		arguments.putInt("position", position);

		// image is a drawable resource id, which onActivityCreated later passes to
		// setImageResource.
		arguments.putInt("image", image);
		arguments.putCharSequence("header", header);
		arguments.putCharSequence("title", title);
		arguments.putCharSequence("message", message);

		WalkthroughPageFragment fragment = new WalkthroughPageFragment();
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_walkthrough, container, false);
		imageView = (ImageView) view.findViewById(R.id.imgScreen);

		headerView = (TextView) view.findViewById(R.id.lblHeader);
		titleView = (TextView) view.findViewById(R.id.lblTitle);
		messageView = (TextView) view.findViewById(R.id.lblMessage);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Values are read from the arguments on every view creation, so all five must be provided
		// through newInstance.
		imageView.setImageResource(getArguments().getInt("image"));

		headerView.setText(getArguments().getCharSequence("header"));
		titleView.setText(getArguments().getCharSequence("title"));
		messageView.setText(getArguments().getCharSequence("message"));
	}
}
