/*
 * Base for the screens in BaseActivity. holder is filled through setViewHolder, HTTP results
 * arrive through onApiResult, and onFragmentTranstionComplete runs after the commit; both hooks do
 * nothing unless overridden.
 */
package com.fenneno.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.fenneno.activity.BaseActivity;
import com.fenneno.enums.Function;
import com.fenneno.task.ApiTask;

/** BaseActivity に表示される画面。T はその画面の ViewHolder。 */
public abstract class OnMainFragment<T> extends Fragment {

    protected T holder;

    public void setViewHolder(T holder) {
        this.holder = holder;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Every screen opens the same private "app" preferences file through the host activity.
     */
    public SharedPreferences getSharedPreferences() {
        return getBaseActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /** 画面の遷移が完了し、View ができた後に呼ばれる。 */
    public void onFragmentTranstionComplete() {
    }

    public void onApiResult(ApiTask task) {
    }

    public void gotoFunction(Function function) {
        getBaseActivity().gotoFunction(function, null);
    }
}
