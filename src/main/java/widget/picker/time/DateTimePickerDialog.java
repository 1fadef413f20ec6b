package widget.picker.time;

import androidx.fragment.app.FragmentManager;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;

import widget.picker.time.listener.OnDateSelectedListener;

/**
 * A date/time wheel picker shown at the bottom of the screen (the jzxiang TimePickerDialog); the
 * time confirmed goes to the OnDateSelectedListener.
 */
public class DateTimePickerDialog {
    private TimePickerDialog dialog;

    public void show(FragmentManager manager, String tag) {
        dialog.show(manager, tag);
    }

    public static class Builder {
        private final TimePickerDialog.Builder builder = new TimePickerDialog.Builder();
        private OnDateSelectedListener listener;

        public Builder setType(Type type) {
            builder.setType(type);
            return this;
        }

        public Builder setTitleText(String title) {
            builder.setTitleStringId(title);
            return this;
        }

        public Builder setLineColor(int color) {
            builder.setThemeColor(color);
            return this;
        }

        public Builder setNormalTextColor(int color) {
            builder.setWheelItemTextNormalColor(color);
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            builder.setWheelItemTextSelectorColor(color);
            return this;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DateTimePickerDialog build() {
            final DateTimePickerDialog picker = new DateTimePickerDialog();
            final OnDateSelectedListener l = listener;
            builder.setCallBack((view, millseconds) -> {
                if (l != null) {
                    l.onDateSelected(picker, millseconds);
                }
            });
            picker.dialog = builder.build();
            return picker;
        }
    }
}
