// Stand-in for BackgroundLibrary (com.noober.background). The real library hooks the LayoutInflater so that bl_*
// layout attributes become view backgrounds; the project's layouts use none of its bl_ attributes, so inject has
// nothing to do.
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {

    public static void inject(Context context) {
    }
}
