/*
 * Row holding an editable description for the alarm. Each keystroke writes the full current text
 * into the bound AlarmDbInfo, so no separate save step is needed.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;

public class DescHolder extends BaseViewHolder {
    EditText subTitleEdit;

    public DescHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_subtitle);
    }

    @Override
    public void initView(View v) {
        subTitleEdit = v.findViewById(R.id.clock_subtitle);
        subTitleEdit.addTextChangedListener(new TextChangeWatcher());
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        // setText fires the watcher, which calls setDesc with the same text. Because super.onBind
        // has already switched getData() to the new item, the write goes to the item being bound
        // and not to the row's previous one.
        subTitleEdit.setText(getData().getDesc());
    }

    class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The whole text is stored on every change, not just the changed range given by start
            // and count.
            getData().setDesc(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

}
