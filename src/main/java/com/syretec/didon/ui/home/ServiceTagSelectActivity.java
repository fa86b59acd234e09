/*
 * Shows two service-tag pages in a view pager. When the right action-bar icon is tapped, it
 * returns the tags selected on the first page and records their category names in a static string.
 * initView fills the pager and the tab labels provided by FragmentTwoActivity, and onClick routes
 * the icon tap to setResult.
 */
package com.syretec.didon.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syretec.didon.R;
import com.syretec.didon.adapter.FragmentPageAdapter;
import com.syretec.didon.domain.ServiceTag;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.base.FragmentTwoActivity;

import java.util.ArrayList;

public class ServiceTagSelectActivity extends FragmentTwoActivity {

    public static String categoryNames = "";

    @Override
    protected void initView() {
        setFinishLog(R.drawable.db_gb);
        setRightIcon(R.drawable.db_qd);
        ArrayList<Fragment> fs = new ArrayList<>();
        // Both pages come from the same fragment id, but only fragment1 is read in setResult, so
        // it must be a ServiceTagSelectFragment.
        fragment1 = FragmentBuilde.builde(FragmentBuilde.ServiceTagSelectFragmentId);
        fragment2 = FragmentBuilde.builde(FragmentBuilde.ServiceTagSelectFragmentId);
        fs.add(fragment1);
        fs.add(fragment2);
        viewPage.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fs));
        rb1.setText(getString(R.string.bang_bang));
        rb2.setText(getString(R.string.bang_dian));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.actionBarRightIv:
                setResult();
                break;
        }
    }

    private void setResult() {
        Intent in = new Intent();
        Bundle b = new Bundle();
        ArrayList<ServiceTag> select = ((ServiceTagSelectFragment) fragment1).getSelectData();
        b.putSerializable("data", select);
        // The list travels inside a Bundle stored under data, which is itself stored under the
        // extra data; -1 is Activity.RESULT_OK.
        in.putExtra("data", b);
        setResult(-1, in);

        //设置类型名称
        StringBuffer stringBuffer = new StringBuffer();
        // Names are joined with commas and no trailing comma: A, B and C give A,B,C, and no
        // selection gives an empty string. categoryNames is static, so other classes can still
        // read it after this activity finishes.
        for (int i = 0; i < select.size(); i++) {
            stringBuffer.append(select.get(i).getCategoryName());
            if (i != select.size() - 1) {
                stringBuffer.append(",");
            }
        }
        categoryNames = stringBuffer.toString();

        finish();
    }

    @Override
    protected int getTitleView() {
        return R.layout.title_select_service_tag;
    }
}
