/*
 * Binds a list of Ad objects to cards in a RecyclerView, inflating one list_ads_item per row. Each
 * ViewHolder looks up the card's views once and forwards clicks, with the row position, to the
 * ItemClickListener. onBindViewHolder fills those views, builds the location and flag strings, and
 * passes them through checkText, which hides any row with nothing to show. setAds replaces the
 * whole list and redraws, while the isItalian switch decides whether the location shows the
 * province or the nation.
 */
package re.touchwa.icatt.step.ads.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import re.touchwa.icatt.interfaces.ItemClickListener;
import re.touchwa.icatt.models.Ad;

public class AdsListAdapter extends RecyclerView.Adapter<AdsListAdapter.ViewHolder> {

    private ArrayList<Ad> mAds;
    private LayoutInflater mLayoutInflater;
    private ItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * True shows the province abbreviation after the city and false shows the nation name.
     * setCountry changes it without redrawing, so the change applies from the next bind.
     */
    private boolean isItalian;

    public AdsListAdapter(Context context, ArrayList<Ad> ads, boolean italian) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mAds = ads;
        this.isItalian = italian;
    }

    public void setAds(ArrayList<Ad> ads) {
        mAds = ads;
        notifyDataSetChanged();
    }

    public ArrayList<Ad> getAds() {
        return mAds;
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.mItemClickListener = itemClickListener;
    }

    public void setCountry(boolean country){
        this.isItalian = country;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.list_ads_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Ad ad = mAds.get(position);
        holder.mType.setText(ad.getDescrizioneTipoOfferta());
        holder.mTitle.setText(ad.getRagioneSociale());
        holder.mSubtitle.setText(ad.getPosizione());
        String city = ad.getSedelavoroCitta();
        String province = isItalian ? ad.getDescrizioneSiglaProvincia() :  ad.getDescrizioneNazione();
        String location;
        // Both parts must be non-null. With both present the result is like "Roma - RM". If either
        // is empty, plain concatenation leaves just the other one, and if both are empty the
        // location row is hidden.
        if(!city.isEmpty() && !province.isEmpty()) {
            location = String.format("%s - %s", city, province);
        }else{
            location = city + province;
        }
        checkText(holder.mLocation,mContext.getString(R.string.STEP_area), location);
        if (ad.getFlagPreferito()){
            holder.mStar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_full_ads));
        } else {
            holder.mStar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_ads));
        }
        String disable = null;
        String placement = null;
        if (ad.getFlagDisabile()){
            disable = mContext.getString(R.string.STEP_disable);
        }
        if (ad.getFlagCollocamento()){
            placement = mContext.getString(R.string.STEP_placement);
        }
        // Keeps only the labels that were set and joins them, so both flags give "disable,
        // placement" in resource text. Neither flag gives an empty string, which hides the flag
        // row.
        String flag = Stream.of(disable, placement)
                .filter(s -> (s != null && !s.isEmpty()))
                .collect(Collectors.joining(", "));
        checkText(holder.mFlag,mContext.getString(R.string.STEP_flag), flag);
    }

    /**
     * Formats the value into the template's %s and renders the result as HTML. Returns whether the
     * view was shown.
     */
    private boolean checkText(TextView textView, String string, String strings){
        if (strings == null || strings.isEmpty()){
            textView.setVisibility(View.GONE);
            return false;
        } else {
            textView.setText(Html.fromHtml(String.format(string, strings)));
            // recycled views may have been hidden for a previous item
            textView.setVisibility(View.VISIBLE);
            return true;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mAds != null ? mAds.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        AppCompatTextView mType;
        ImageButton mStar;
        AppCompatTextView mTitle;
        AppCompatTextView mSubtitle;
        AppCompatTextView mLocation;
        AppCompatTextView mFlag;

        public ViewHolder(View itemView) {
            super(itemView);
            mType = itemView.findViewById(R.id.card_type);
            mStar = itemView.findViewById(R.id.preferred_star);
            mTitle = itemView.findViewById(R.id.card_title);
            mSubtitle = itemView.findViewById(R.id.card_subtitle);
            mLocation = itemView.findViewById(R.id.card_location);
            mFlag = itemView.findViewById(R.id.card_flag);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Requires setItemClickListener to have been called before any tap. The position
            // passed is the adapter position at click time.
            mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
