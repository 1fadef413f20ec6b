/*
 * Full-screen activity that shows a level-up message with a single dismiss button. start launches
 * it in a new task, carrying the message text and a boolean flag as extras. onCreate reads both
 * back and puts the text in the level label. It then chooses between two visual themes: the
 * experience style when the flag is true, and the charm style with red text otherwise.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;

public class LevelUpDialog extends BaseActivity {

    public static void start(Context context, String result, boolean isExper) {
        Intent intent = new Intent(context, LevelUpDialog.class);
        // Allows the activity to start from any context, including a non-activity one, which
        // Android otherwise rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", result);
        intent.putExtra("isExper", isExper);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature and full-screen flags are set before super.onCreate and
        // setContentView, because window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_level_up);
        // A missing flag defaults to true, which selects the experience theme.
        boolean isExper = getIntent().getBooleanExtra("isExper", true);
        final ImageView bgImage = (ImageView) findViewById(R.id.bg_level_up);
        final View leftLine = findViewById(R.id.left_line);
        final View rightLine = findViewById(R.id.right_line);
        final TextView contentView = (TextView) findViewById(R.id.tv_level);
        final TextView button = (TextView) findViewById(R.id.tv_i_know);
        // Concatenating with an empty string turns a missing extra into the text "null" instead of
        // a null value.
        contentView.setText("" + getIntent().getStringExtra("name"));
        // The button only finishes the activity and returns no result.
        button.setOnClickListener(view -> finish());
        if (isExper) {
            bgImage.setImageResource(R.drawable.bg_level_up);
            leftLine.setBackgroundResource(R.drawable.level_up_line_left);
            rightLine.setBackgroundResource(R.drawable.level_up_line_right);
            contentView.setTextColor(Color.parseColor("#FFFFFF"));
            button.setTextColor(Color.parseColor("#FFFFFF"));
            button.setBackgroundResource(R.drawable.common_btn_selector_15dp);
        } else {
            bgImage.setImageResource(R.drawable.bg_charm_level_up);
            leftLine.setBackgroundResource(R.drawable.charm_level_up_line_left);
            rightLine.setBackgroundResource(R.drawable.charm_level_up_line_right);
            contentView.setTextColor(Color.parseColor("#FF526E"));
            button.setTextColor(Color.parseColor("#FFFFFF"));
            button.setBackgroundResource(R.drawable.shape_charm_level_up_round_red_solid);
        }
    }

}
