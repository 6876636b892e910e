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
        // On negative, the back stack is popped when it holds an entry, otherwise the activity
        // closes. Exceptions are printed, not rethrown.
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
