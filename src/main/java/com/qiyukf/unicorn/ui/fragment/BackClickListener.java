/*
 * Click handler that sends the fragment's activity a back press; it is used for the translation
 * cancel button.
 */
package com.qiyukf.unicorn.ui.fragment;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
   final AudioTranslateFragment fragment;

   BackClickListener(AudioTranslateFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.getActivity().onBackPressed();
   }
}
