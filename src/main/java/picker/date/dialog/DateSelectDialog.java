package picker.date.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;

import picker.date.dialog.listener.OnDateSelectListener;

/**
 * The app's date picker under its own name: it shows the jzxiang TimePickerDialog built from the
 * same settings and hands the confirmed time to its OnDateSelectListener.
 */
public class DateSelectDialog extends DialogFragment {

    private TimePickerDialog.Builder pickerBuilder;
    private OnDateSelectListener listener;

    @Override
    public void show(FragmentManager manager, String tag) {
        OnDateSelectListener target = listener;
        pickerBuilder.setCallBack((dialog, millseconds) -> {
            if (target != null) {
                target.onDateSelected(DateSelectDialog.this, millseconds);
            }
        });
        pickerBuilder.build().show(manager, tag);
    }

    public static class Builder {
        private final TimePickerDialog.Builder pickerBuilder = new TimePickerDialog.Builder();
        private OnDateSelectListener listener;

        public Builder setType(Type type) {
            pickerBuilder.setType(type);
            return this;
        }

        public Builder setTitle(String title) {
            pickerBuilder.setTitleStringId(title);
            return this;
        }

        public Builder setThemeColor(int color) {
            pickerBuilder.setThemeColor(color);
            return this;
        }

        public Builder setDefaultTextColor(int color) {
            pickerBuilder.setWheelItemTextNormalColor(color);
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            pickerBuilder.setWheelItemTextSelectorColor(color);
            return this;
        }

        public Builder setListener(OnDateSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public DateSelectDialog build() {
            DateSelectDialog dialog = new DateSelectDialog();
            dialog.pickerBuilder = pickerBuilder;
            dialog.listener = listener;
            return dialog;
        }
    }
}
