/*
 * Dialog button listener holding the shared DCvDollars.AdInterface: a click calls its
 * enableTransperaAd, then cancels and dismisses the dialog.
 */
package com.tornedor.xdollars;

import android.content.DialogInterface;

class AdContinueListener implements DialogInterface.OnClickListener {
    final DCvDollars.AdInterface adInterface;
    
    AdContinueListener(DCvDollars.AdInterface adInterface) {
        this.adInterface = adInterface;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adInterface.enableTransperaAd();
        dialog.cancel();
        dialog.dismiss();
    }
    
}
