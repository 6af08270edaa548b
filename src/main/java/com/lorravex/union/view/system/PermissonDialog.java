/*
 * A centred dialog that shows a permission explanation and a single button. setData supplies the
 * label text and the request code. On click, the button sends the user to settings with that code
 * if PermissionUtils still reports permissions to request. The dialog dismisses in either case.
 */
package com.lorravex.union.view.system;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.utils.PermissionUtils;

public class PermissonDialog extends Dialog implements android.view.View.OnClickListener{

    private Activity mContext;
    private String mPermissonText;
    private TextView mPermissonLabel;
    private TextView mPermissonBtn;

    /**
     * setContentView must come before initView, because findViewById searches the content layout
     * set here. The attributes object is widened to the screen width and the window is centred.
     */
    public PermissonDialog(Activity context){
        super(context, R.style.ShareDialog);
        this.mContext = context;
        setContentView(R.layout.permisson_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        layoutParams.width = UIUtils.getScreenWidth(getContext());
        initView();
    }

    private int mRequestCode;

    private void initView(){
        mPermissonLabel = (TextView)findViewById(R.id.permission_label);
        mPermissonBtn = (TextView)findViewById(R.id.permission_btn);

        mPermissonBtn.setOnClickListener(this);
    }

    /**
     * The request code is only stored here. It is consumed later when the button is clicked.
     */
    public void setData(String permissonText, int requestCode){
        this.mPermissonText = permissonText;
        this.mRequestCode = requestCode;

        mPermissonLabel.setText(mPermissonText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.permission_btn:
                // dismiss below runs whether or not settings are opened, so a click always closes
                // the dialog.
                if(PermissionUtils.getNeedRequestPermissions() != null){
                    PermissionUtils.goIntentSetting(mContext, mRequestCode);
                }
                dismiss();
                break;
        }
    }
}
