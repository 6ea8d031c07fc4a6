/*
 * Inflates the header layout, sets its title to the confirmarTelefone string and returns the view;
 * addFragment only stores a reference.
 */
package br.com.tornerix.passenger.drivermachine;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HeaderFragment extends Fragment {

	View fragmentView;
	Fragment customFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		fragmentView = inflater.inflate( R.layout.header_acc_kit, container, 
				 false ); 

		TextView txtHeader = (TextView)fragmentView.findViewById(R.id.txtHeader);
		TextView txtHeaderMessage = (TextView)fragmentView.findViewById(R.id.txtHeaderMessage);
		txtHeader.setText(R.string.confirmarTelefone);
		
		return fragmentView;
	}
	
	public void addFragment(Fragment fragment) {
		this.customFragment = fragment;
	}
	
}
