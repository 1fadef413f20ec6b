/*
 * Click handler for the translation view that presses back only once the cancel button is gone,
 * which means the transcription has finished.
 */
package com.qiyukf.unicorn.ui.fragment;

import android.view.View;

final class BackIfCancelHiddenClickListener implements View.OnClickListener {
   final AudioTranslateFragment fragment;

   BackIfCancelHiddenClickListener(AudioTranslateFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      if (this.fragment.cancelButton.getVisibility() == View.GONE) {
         this.fragment.getActivity().onBackPressed();
      }

   }
}
