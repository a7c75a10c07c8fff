/*
 * Lets the user edit a nickname: the EditText is prefilled from the nickname argument, with the
 * cursor placed at its end.
 */
package dravara.android.TempletShop.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseSubFragment;

public class ChangeNickNameFragment extends BaseSubFragment {

    EditText nicknametext;
    String nickname;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(AppResource.getIntValue("layout", "fragment_changenickname"), container, false);
        return rootView;
    }

    @Override
    protected void findViewById(View view) {
        nicknametext= (EditText) view.findViewById(AppResource.getIntValue("id", "nickname"));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        // Without arguments, the field keeps whatever the inflated layout holds.
        if(getArguments()!=null) {
            nickname = getArguments().getString("nickname");
            nicknametext.setText(nickname);
            // A selection index equal to the length puts the cursor after the last character, for
            // example 5 for a five-letter name.
            nicknametext.setSelection(nickname.length());
        }
    }

    @Override
    public void onClick(View v) {

    }
}
