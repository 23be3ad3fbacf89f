/*
 * Shows a list of YaoModel rows in a RecyclerView, each with an icon and a name. The icon is
 * picked by row position from Constants.guideDivinationArrays. A tap opens H5ResultActivity with
 * an id looked up in Constants.recordDivinationArrays by the row's yId.
 */
package com.misaren.lingji.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaren.lingji.R;
import com.misaren.lingji.activity.H5ResultActivity;
import com.misaren.lingji.beans.YaoModel;
import com.misaren.lingji.control.Constants;

import java.util.ArrayList;
import java.util.List;

public class YaoAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced by the constructor's list, which is kept by reference; a null list makes
     * getItemCount throw.
     */
    private List<YaoModel> yaoModels = new ArrayList<>();
    private static final String BASE_VIEW_ID = "yao_";

    public YaoAdapter(Context context, List<YaoModel> yaoModels) {
        this.context = context;
        this.yaoModels = yaoModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the row's root view are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_yao, null);
        return new YaoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Indexed by adapter position, so the array needs at least getItemCount entries; a value
        // of 10 at a position gives the drawable name yao_54.
        int yaos[] = Constants.guideDivinationArrays();
        final YaoModel yaoModel = yaoModels.get(position);
        ((YaoViewHolder) holder).yImg.setImageResource(context.getResources().getIdentifier(BASE_VIEW_ID + String.valueOf(64 - yaos[position]), "drawable", context.getPackageName()));
        ((YaoViewHolder) holder).yName.setText(yaoModel.getyName());
        ((YaoViewHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, H5ResultActivity.class);
                intent.putExtra("fromType", 0);
                // This extra is indexed by the model's yId, not by the row position.
                intent.putExtra("divinateNameId", Constants.recordDivinationArrays()[yaoModel.getyId()]);
                // The context given to the constructor must be an Activity, since the transition
                // call below casts it.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right_in, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return yaoModels.size();
    }

    class YaoViewHolder extends RecyclerView.ViewHolder {

        private ImageView yImg;
        private TextView yName;
        private View contentView;

        public YaoViewHolder(View itemView) {
            super(itemView);
            yName = (TextView) itemView.findViewById(R.id.yao_name);
            yImg = (ImageView) itemView.findViewById(R.id.yao_img);
            contentView = itemView.findViewById(R.id.content_view);
        }
    }

}
