/*
 * Shows the text transcription of one audio message in a fragment. newInstance stores the message
 * in the arguments, and onCreate pulls its audio attachment back out. onCreateView looks up the
 * cancel button, result text and progress bar, and onActivityCreated starts the transcription
 * through MediaService and attaches the callback. The cancel button's visibility doubles as the
 * in-progress flag. The callback hides it when a result arrives, the root view only navigates back
 * once it is hidden, and onDetach aborts the call only while it is still visible.
 */
package com.qiyukf.unicorn.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qiyukf.nim.uikit.common.fragment.BaseFragment;
import com.qiyukf.nimlib.sdk.AbortableCall;
import com.qiyukf.nimlib.sdk.ResultCallback;
import com.qiyukf.nimlib.sdk.SdkClient;
import com.qiyukf.nimlib.sdk.media.MediaService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.DrawableIds;
import com.qiyukf.unicorn.LayoutIds;
import com.qiyukf.unicorn.StringIds;
import com.qiyukf.unicorn.ViewIds;
import com.qiyukf.unicorn.api.msg.attachment.AudioAttachment;

import sdk.base.lib.util.ui.ScreenUtil;

public class AudioTranslateFragment extends BaseFragment {
   /**
    * Package-private so BackIfCancelHiddenClickListener can read its visibility.
    */
   Button cancelButton;
   private TextView translatedText;
   private ProgressBar progressBar;
   private AudioAttachment attachment;
   private AbortableCall<String> transTask;
   /**
    * Runs once the transcription ends; both branches first hide the progress bar and the cancel
    * button, which marks the task as finished.
    */
   private ResultCallback<String> callback = new ResultCallback<String>() {
      public final void onResult(int code, String transResult, Throwable exception) {
         AudioTranslateFragment.this.progressBar.setVisibility(View.GONE);
         AudioTranslateFragment.this.cancelButton.setVisibility(View.GONE);
         // 200 means the voice was translated successfully
         if (code == 200) {
            AudioTranslateFragment.this.translatedText.setTextSize(22.0F);
            AudioTranslateFragment.this.translatedText.setText(transResult);
         } else {
            Drawable failedDrawable = ContextCompat.getDrawable(AudioTranslateFragment.this.getContext(), DrawableIds.ysf_ic_failed);
            // setCompoundDrawables draws nothing unless bounds are set, so the icon gets an
            // explicit 24dp square.
            int size = ScreenUtil.dpToPx(24.0F);
            failedDrawable.setBounds(0, 0, size, size);
            AudioTranslateFragment.this.translatedText.setCompoundDrawables(failedDrawable, null, null, null);
            AudioTranslateFragment.this.translatedText.setCompoundDrawablePadding(ScreenUtil.dpToPx(6.0F));
            AudioTranslateFragment.this.translatedText.setText(AudioTranslateFragment.this.getString(StringIds.ysf_audio_translate_failed));
            AudioTranslateFragment.this.translatedText.setTextSize(15.0F);
         }
      }
   };


   public static AudioTranslateFragment newInstance(IMMessage message) {
      AudioTranslateFragment fragment = new AudioTranslateFragment();
      Bundle bundle = new Bundle();
      // Stored under the same key onCreate reads back; the message must be Serializable to travel
      // in the Bundle.
      bundle.putSerializable("msg", message);
      fragment.setArguments(bundle);
      return fragment;
   }

   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      if (this.getActivity() != null) {
         // The cancel button backs out at any time, while a tap elsewhere on the view backs out
         // only after a result.
         this.cancelButton.setOnClickListener(new BackClickListener(this));
         if (this.getView() != null) {
            this.getView().setOnClickListener(new BackIfCancelHiddenClickListener(this));
         }
      }

      final AudioAttachment audioAtt = attachment;

      // Runs after onCreate has set attachment and onCreateView has found the views, so the
      // callback can touch them.
      this.transTask = SdkClient.getService(MediaService.class).transVoiceToText(audioAtt.getUrl(), audioAtt.getPath(), audioAtt.getDuration());
      this.transTask.setCallback(this.callback);
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (this.getArguments() != null) {
         IMMessage msg = (IMMessage)this.getArguments().getSerializable("msg");
         if (msg == null){
            return;
         }
         this.attachment = (AudioAttachment)msg.getAttachment();
      }

   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = inflater.inflate(LayoutIds.ysf_fragment_translate, container, false);
      this.cancelButton = v.findViewById(ViewIds.ysf_translate_cancel_button);
      this.translatedText = v.findViewById(ViewIds.ysf_translated_text);
      this.progressBar = v.findViewById(ViewIds.ysf_message_item_progress);
      return v;
   }

   public void onDetach() {
      // A visible cancel button means no result has arrived yet, so only then is the running call
      // aborted.
      if (this.cancelButton.getVisibility() == View.VISIBLE && this.transTask != null) {
         this.transTask.abort();
      }

      super.onDetach();
   }
}
