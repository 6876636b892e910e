package com.brirolix.jiffstore;

import android.content.DialogInterface;

class RetryDialogListener implements IntCallback
    {
    final AppSession owner;

    RetryDialogListener(AppSession appSession)
        {
        owner = appSession;
        }

    @Override
    public void onButtonClick(int which)
        {
        // On negative, if e() is above 0 then c() runs on the fragment manager, otherwise the
        // activity closes. Exceptions are printed, not rethrown.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                try {
                    if (owner.getFragmentManager().getBackStackEntryCount() > 0) {
                        owner.getFragmentManager().popBackStack();
                        }
                    else {
                        owner.getActivity().finish();
                        }
                    }
                catch (Exception e) {
                    e.printStackTrace();
                    }
                break;
            // On positive, the areas load again. Other buttons are ignored.
            case DialogInterface.BUTTON_POSITIVE:
                owner.loadAreas();
                break;
            }
        }
    }
