/*
 * Backs an address autocomplete list: updateAutocompleteResults asks PlacesAutocompleteRequest for
 * suggestions, stores the returned list through a posted Handler task and refreshes, and getView
 * renders each PlaceAutocomplete as a main line and a secondary line. A visible flag gates
 * everything: while it is false getCount reports zero and no query is sent, and showData toggles
 * it. Results live only in mResultList, not in ArrayAdapter's own storage, which is why getCount,
 * getItem and getItemId are overridden.
 */
package br.com.calnovan.google;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public class PlaceAutocompleteAdapter
        extends ArrayAdapter<PlaceAutocompleteAdapter.PlaceAutocomplete> {

        /**
         * Keeps the row's two TextViews in the view tag so recycled rows skip findViewById.
         */
        static class ViewHolder {
            TextView txtLogradouro;
            TextView txtComplemento;
        }

    private LayoutInflater inflater;
    /**
     * Current results returned by this adapter.
     */
    private ArrayList<PlaceAutocomplete> mResultList;
    /**
     * Starts false, so nothing is shown or requested until showData(true).
     */
    private boolean visible=false;
    private Context mContext;

    /**
     * Constructor
     *  @param context Context
     * @param resource Layout resource
     * @param textViewResourceId TextView resource used in the layout
     *
     */
    public PlaceAutocompleteAdapter(Context context, int resource, int textViewResourceId,
                                    LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource, textViewResourceId);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBounds = bounds;
        mContext=context;
        mPlaceFilter = filter;
    }

    public void setBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }

    @Override
    public int getCount() {
        // Zero both before any results arrive and while hidden, so hiding empties the list without
        // discarding the stored results.
        if (mResultList == null || !visible)
            return 0;
        else
            return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An id that parses as an integer becomes the item id; any other, e.g. an alphanumeric
        // place id, throws inside the try and gives 0, so ids are not unique.
        String id=mResultList.get(position).placeId.toString();
        long l= 0;
        try {
            l = Integer.valueOf(id);
        } catch (Exception e) {
            l=0;
        }
        return l;
    }

    public static class PlaceAutocomplete {

        /**
         * Types that mark a result as an address or area rather than a named place; getApelido
         * returns null when any of a result's types is listed here.
         */
        public static String[] PLACES_STREET_LEVEL_TYPES = {
                "administrative_area_level_1","administrative_area_level_2","administrative_area_level_3","administrative_area_level_4","administrative_area_level_5","colloquial_area","country",
                "route","street_address","street_number",
                "sublocality","sublocality_level_4","sublocality_level_5","sublocality_level_3","sublocality_level_2","sublocality_level_1"
        };

        public CharSequence placeId;
        public CharSequence description;
        public CharSequence[] types;
        private String main_text;
        public String secondary_text;

        PlaceAutocomplete(CharSequence placeId, CharSequence description, CharSequence[] types,String main_text,String secondary_text) {
            this.placeId = placeId;
            this.description = description;
            this.types = types;
            this.main_text=main_text;
            this.secondary_text=secondary_text;
        }

        /**
         * Uses main_text unless Util.ehVazio reports it, otherwise the part of description before
         * the first comma or hyphen; e.g. "Rua A, 100 - Centro" gives "Rua A".
         */
        public String getMainText() {
            if (!Util.ehVazio(main_text.toString()))
                return main_text.toString();
            else
                return description.toString().split(",|-")[0];
        }

        /**
         * Gives a nickname only for named places: null as soon as one type is street-level, else
         * getMainText.
         */
        public String getApelido() {
            for (CharSequence c : types)
                if(ArrayUtils.contains(PLACES_STREET_LEVEL_TYPES, c.toString()))
                    return null;

            return getMainText();
        }

        @Override
        public String toString() {
            // The full description is the text form, so anything rendering the item as a string
            // shows it.
            return description.toString();
        }
    }

    private LatLngBounds mBounds;
    private AutocompleteFilter mPlaceFilter;

    public void updateAutocompleteResults(CharSequence entrada, int maxResults) {
        // A hidden adapter sends no request.
        if (!visible)
            return;

        PlacesAutocompleteRequest.getInstance(mContext).getAutocomplete(mContext, entrada, maxResults, new PlacesAutocompleteRequest.ICallbackPlaces() {
            @Override
            public void callback(final ArrayList<PlaceAutocomplete> listaEnderecos) {
                // new Handler() binds to the looper of the thread running the callback, so the
                // list swap and notifyDataSetChanged run on that thread as a later message.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced wholesale, so only the latest response is shown.
                        mResultList=listaEnderecos;
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public void showData(boolean visible) {
        this.visible=visible;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row is inflated from endereco_autocomplete_row below; the view returned by
        // super.getView is not used.
        super.getView(position, convertView, parent);
        PlaceAutocompleteAdapter.ViewHolder holder=null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.endereco_autocomplete_row, parent, false);

            holder=new PlaceAutocompleteAdapter.ViewHolder();
            holder.txtLogradouro=(TextView)convertView.findViewById(R.id.txtAutocompleteLogradouro);
            holder.txtComplemento=(TextView) convertView.findViewById(R.id.txtComplementoEndereco);
            convertView.setTag(holder);
        } else {
            holder = (PlaceAutocompleteAdapter.ViewHolder)convertView.getTag();
        }

        PlaceAutocompleteAdapter.PlaceAutocomplete p = mResultList.get(position);
        // Structured text is preferred; when either part is empty the description is split at each
        // comma or hyphen, e.g. "Rua A - Centro" gives "Rua A" and "Centro".
        if (!Util.ehVazio(p.main_text) && !Util.ehVazio(p.secondary_text)) {
            holder.txtLogradouro.setText(p.main_text);
            holder.txtComplemento.setText(p.secondary_text);
        } else {
            try {
                String[] enderecoArr=p.description.toString().split("(,|-){1}");
                holder.txtLogradouro.setText(enderecoArr[0].trim());
                holder.txtComplemento.setText(enderecoArr[1].trim());
            } catch (Exception e) {
                holder.txtLogradouro.setText(p.description.toString());
                holder.txtComplemento.setText("");
            }
        }

        return convertView;
    }
}
