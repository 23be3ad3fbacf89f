/*
 * Home screen fragment with four tappable areas. onCreateView looks up the four areas,
 * onActivityCreated makes the fragment their click listener, and onClick routes each tap by view
 * id. Two areas start an activity with a slide-in transition, one reports DIVINE_TYPE to the host
 * activity, and one does nothing.
 */
package com.misaren.lingji.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misaren.lingji.R;
import com.misaren.lingji.activity.AnnotateActivity;
import com.misaren.lingji.activity.AnnotateRecordActivity;
import com.misaren.lingji.frame.BaseFragment;

public class MainFragmenet extends BaseFragment implements View.OnClickListener {

    private View annotateView, divineView, divineRecordView, divinePosView;
    /**
     * Set in onAttach from the host context; stays null until then.
     */
    private HomeFragListener homeFragListener;

    public static final int DIVINE_TYPE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        annotateView = view.findViewById(R.id.annotate_view);
        divineView = view.findViewById(R.id.divine_view);
        divineRecordView = view.findViewById(R.id.divine_record_view);
        divinePosView = view.findViewById(R.id.divine_pos_view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the four view fields are already filled when the listeners
        // are attached.
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement HomeFragListener; any other host throws
        // ClassCastException here when the fragment attaches.
        homeFragListener = (HomeFragListener) context;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through with no action; only the four views wired in initListener
        // reach this method.
        switch (v.getId()) {
            case R.id.annotate_view:
                annotate();
                break;
            case R.id.divine_view:
                divine();
                break;
            case R.id.divine_record_view:
                divineRecord();
                break;
            case R.id.divine_pos_view:
                divinePos();
                break;
        }
    }

    private void annotate() {
        Intent intent = new Intent(getActivity(), AnnotateActivity.class);
        startActivity(intent);
        // Passing 0 as the exit animation gives the current screen no exit animation while the new
        // one slides in.
        getActivity().overridePendingTransition(R.anim.slide_right_in, 0);
    }

    private void divine() {
        // Navigation for this area is left to the host, which receives the type value 0.
        homeFragListener.onHomeFragListener(DIVINE_TYPE);
    }

    private void divineRecord() {
        Intent intent = new Intent(getActivity(), AnnotateRecordActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, 0);
    }

    private void divinePos() {

    }

    private void initListener() {
        annotateView.setOnClickListener(this);
        divineView.setOnClickListener(this);
        divineRecordView.setOnClickListener(this);
        divinePosView.setOnClickListener(this);
    }

    /**
     * Implemented by the host activity. In this file, type is always DIVINE_TYPE.
     */
    public interface HomeFragListener {

        void onHomeFragListener(int type);
    }

}
