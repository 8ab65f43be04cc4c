/*
 * Runs the profile steps after signup in a ViewFlipper whose pages hold the gender question, the
 * email question and the congratulation text. onCreateView inflates the layout into rootView,
 * which onActivityCreated then searches, so onCreateView has to run first. The chosen gender and
 * the typed email are stored in one UserConfig read from MainActivity.db, and each change is
 * written back at once with updateUserConfig. The tNext label moves the flipper forward, and on
 * the last page it saves the email and calls main.loadHome(true).
 */
package com.app.fia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class CompleteFragment extends Fragment {
	public MainActivity main;
	private View rootView;
	public UserConfig config;
	public CompleteFragment() {
		super();
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		main = (MainActivity) getActivity();
		// Mode 2 is the same action bar mode HomeFragment uses while a fullscreen ad covers its
		// list.
		main.loadActionBar(2);
        // This one config object is shared by all the click handlers below; each handler changes
        // one field and writes the whole object back.
        config = MainActivity.db.getUserConfig();
		final ViewFlipper viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper1);
		final TextView viewText1 = (TextView) rootView.findViewById(R.id.viewText1);
		final TextView viewText2 = (TextView) rootView.findViewById(R.id.viewText2);
		final TextView felicitation1 = (TextView) rootView.findViewById(R.id.felicitation1);
		final TextView felicitation2 = (TextView) rootView.findViewById(R.id.felicitation2);
		final EditText input = (EditText) rootView.findViewById(R.id.editInput);
		final TextView tNext = (TextView) rootView.findViewById(R.id.tNext);
		final TextView textViewMen = (TextView) rootView.findViewById(R.id.textViewMen);
		final ImageView imageViewMen = (ImageView) rootView.findViewById(R.id.imageViewMen);
		final RelativeLayout viewMen = (RelativeLayout) rootView.findViewById(R.id.viewMen);
		
		final TextView textViewWomen = (TextView) rootView.findViewById(R.id.textViewWomen);
		final ImageView imageViewWomen = (ImageView) rootView.findViewById(R.id.imageViewWomen);
		final RelativeLayout viewWomen = (RelativeLayout) rootView.findViewById(R.id.viewWomen);
		
		
		
        /*Style*/
		input.setTypeface(this.main.knockout);
		viewText1.setTypeface(this.main.knockout);
		viewText2.setTypeface(this.main.knockout);
		felicitation1.setTypeface(this.main.knockout);
		felicitation2.setTypeface(this.main.knockout);
		tNext.setTypeface(this.main.knockout);
		textViewMen.setTypeface(this.main.knockout);
		textViewWomen.setTypeface(this.main.knockout);
		
		
		// The French labels are uppercased in code, so the layout's own text for these views is
		// replaced.
		felicitation1.setText("félicitation".toUpperCase());
		felicitation2.setText("Tu peux maintenant utiliser l'application FIA".toUpperCase());
		viewText1.setText("Quel est ton sexe ?".toUpperCase());
		viewText2.setText("Quel est ton email?".toUpperCase());
		textViewMen.setText("Homme".toUpperCase());
		textViewWomen.setText("Femme".toUpperCase());
		tNext.setText("Etape Suivante".toUpperCase());
		
		// tNext is shown only while the email field holds text; clearing the field hides it again,
		// and INVISIBLE keeps its space in the layout.
		input.addTextChangedListener(new TextWatcher(){
		    public void afterTextChanged(Editable s) {}
		    public void beforeTextChanged(CharSequence s, int start, 
		            int count, int after) {
		    }
		    public void onTextChanged(CharSequence s, int start, 
		            int before, int count) {
		       if( s.length() != 0) tNext.setVisibility(View.VISIBLE);
		       else{ tNext.setVisibility(View.INVISIBLE);}
		    }
		});
		
		// The initial highlight mirrors the stored gender: 0 highlights the men choice, and any
		// other value, 1 included, highlights the women choice.
		if(config.getGender()==0){
			imageViewMen.setImageResource(R.drawable.picto_men_act);
		    imageViewWomen.setImageResource(R.drawable.picto_women);
		    
		    textViewMen.setTextColor(main.getResources().getColor(R.color.color7));
		    textViewWomen.setTextColor(main.getResources().getColor(R.color.gris));
         }else{
        	 imageViewMen.setImageResource(R.drawable.picto_men);
 		     imageViewWomen.setImageResource(R.drawable.picto_women_act);
 		    textViewMen.setTextColor(main.getResources().getColor(R.color.gris));
 		    textViewWomen.setTextColor(main.getResources().getColor(R.color.color7));
	    }
		
		// A tap saves the gender straight away, so it is kept even if the user never presses
		// tNext.
		viewMen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				imageViewMen.setImageResource(R.drawable.picto_men_act);
				imageViewWomen.setImageResource(R.drawable.picto_women);
				config.setGender(0);
				MainActivity.db.updateUserConfig(config);
				 textViewMen.setTextColor(main.getResources().getColor(R.color.color7));
			     textViewWomen.setTextColor(main.getResources().getColor(R.color.gris));
			    
			}
		});
		
		viewWomen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				imageViewMen.setImageResource(R.drawable.picto_men);
				imageViewWomen.setImageResource(R.drawable.picto_women_act);
				config.setGender(1);
				
				MainActivity.db.updateUserConfig(config);
				textViewMen.setTextColor(main.getResources().getColor(R.color.gris));
			    textViewWomen.setTextColor(main.getResources().getColor(R.color.color7));
			}
		});
		tNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			   // On the last page a tap finishes: the email field's text is saved into config and
			   // the home screen is loaded.
			   if(viewFlipper.getDisplayedChild() == viewFlipper.getChildCount() - 1){
				    
				    config.setEmail(input.getText().toString());
				    MainActivity.db.updateUserConfig(config);
				    main.loadHome(true);
				}else{
				viewFlipper.showNext();
			    // Arriving at child 1 removes tNext with GONE until the TextWatcher makes it
			    // visible when text is typed. With three pages, for example, child 0 to 1 hides
			    // it, typing shows it, the next tap reaches child 2, the last one, and a further
			    // tap saves.
			    if(viewFlipper.getDisplayedChild() == 1){
			    	tNext.setVisibility(View.GONE);
			    }
			    // On the last page tNext is recoloured and relabelled, so the following tap takes
			    // the finishing branch above.
			    if(viewFlipper.getDisplayedChild() == viewFlipper.getChildCount() - 1){
			        tNext.setTextColor(main.getResources().getColor(R.color.mbleu));
			        tNext.setText("C'est parti!".toUpperCase());
			    }
			}
			}
		});


	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		this.rootView = inflater.inflate(R.layout.complete, container, false);
        return rootView;
	}

}
