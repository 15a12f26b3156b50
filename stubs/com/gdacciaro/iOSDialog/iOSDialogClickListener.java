// Stand-in for the iOSDialog library (com.gdacciaro.iOSDialog), which no registry serves: a small
// working dialog written from its callers. This is the listener of its two buttons.
package com.gdacciaro.iOSDialog;

public interface iOSDialogClickListener {
    void onClick(iOSDialog dialog);
}
