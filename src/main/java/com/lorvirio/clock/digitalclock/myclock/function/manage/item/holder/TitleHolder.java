/*
 * Binds the header row of an alarm editor: an icon chosen from the alarm's type and an editable
 * title. onBind sets the icon and the stored title. The TextWatcher added in initView writes each
 * edit of the field straight back into the bound data, so the title in AlarmDbInfo follows the
 * text shown.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;

public class TitleHolder extends BaseViewHolder {
    private ImageView titleImg;
    private EditText titleTxt;

    public TitleHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_title);
    }

    @Override
    public void initView(View view) {
        titleImg = view.findViewById(R.id.title_img);
        titleTxt = view.findViewById(R.id.title_txt);
        titleTxt.addTextChangedListener(new TitleTextWatcher());
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        adjustImage();
        // setText notifies the TextWatcher, so this call also writes the title back into the data;
        // super.onBind(data) must come first so that this write goes to the new alarm rather than
        // the previous one.
        titleTxt.setText(getData().getTitle());
    }

    private void adjustImage() {
        // Each listed type maps to one drawable; a type without a case here leaves the image view
        // unchanged.
        switch (getData().getType()) {
            case CUSTOM:
                titleImg.setImageResource(R.drawable.ic_custom);
                break;
            case SLEEP:
                titleImg.setImageResource(R.drawable.ic_sleep);
                break;
            case WAKE:
                titleImg.setImageResource(R.drawable.ic_getup);
                break;
            case DRINK:
                titleImg.setImageResource(R.drawable.ic_drinkwater);
                break;
            case SCHEDULE:
                titleImg.setImageResource(R.drawable.ic_date);
                break;
            case BIRTHDAY:
                titleImg.setImageResource(R.drawable.ic_birthday_in);
                break;
            case ANNIVERSARY:
                titleImg.setImageResource(R.drawable.ic_anniversary_in);
                break;
            case DRIVE_ANNUAL_INSPECTION:
                titleImg.setImageResource(R.drawable.ic_credit_card_payment_in);
                break;
            case MEDICINE:
                titleImg.setImageResource(R.drawable.ic_medicine);
                break;
            case RELAXEYES:
                titleImg.setImageResource(R.drawable.ic_discover_relax_eyes);
                break;
            case SEDENTARY:
                titleImg.setImageResource(R.drawable.ic_discover_sedentary_remind);
                break;
            case DINING:
                titleImg.setImageResource(R.drawable.ic_discover_best_dining);
                break;
            case EXERCISE:
                titleImg.setImageResource(R.drawable.ic_discover_exercises);
                break;
            case GREETING:
                titleImg.setImageResource(R.drawable.ic_discover_greeting);
                break;
            case CREDITCARDPAY:
                titleImg.setImageResource(R.drawable.ic_discover_credit_card_payment);
                break;
        }
    }

    class TitleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String title = s.toString();
            getData().setTitle(title);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
