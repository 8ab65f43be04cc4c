/*
 * Builds the settings screen. onCreateView inflates the parametre layout into rootView;
 * onActivityCreated runs after it and depends on that view. It fetches the activity and the stored
 * UserConfig, styles the labels and wires every row. The first name, name, email, gender, terms
 * and contact rows each open an overlay by hiding scrollView1 and showing actionBar_parameter plus
 * one container, then rebind the shared menuButtonParameter so its next tap closes that overlay.
 * Edits go into the same config object and are saved through MainActivity.db.updateUserConfig, and
 * the Facebook row closes the SDK session.
 */
package com.app.fia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.Session;

import java.util.ArrayList;

public class ParametreFragment extends Fragment {

	
	/**
	 * Set from getActivity() in onActivityCreated and null until then; every handler here reads
	 * fonts, action bar control and contact data from it.
	 */
	public MainActivity main;
	/**
	 * Loaded once in onActivityCreated and changed in place by every listener before being saved.
	 * Later reads, such as the gender label, therefore see the latest choice without reloading.
	 */
	public UserConfig config;
	
	/**
	 * Inflated in onCreateView, and every view lookup in this class goes through it, so no method
	 * here may run before onCreateView has returned.
	 */
	private View rootView;
	
	@Override 
	public void onDestroyView() {
	    super.onDestroyView();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    
	    // The cast requires the host activity to be MainActivity; any other host throws
	    // ClassCastException here.
	    this.main = (MainActivity) getActivity();
	    this.main.loadActionBar(0);
	    this.config = MainActivity.db.getUserConfig();
	    
	    // Exposes the header image and the camera icon to the activity through its fields; the
	    // icon's tap is handled by main.selectImage rather than in this fragment.
	    this.main.imagePick = (ImageView)rootView.findViewById(R.id.background_image_linear_layout);
	    this.main.openCameraOrGalleryBtn = (ImageView)rootView.findViewById(R.id.camera_icon); 
		this.main.openCameraOrGalleryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main.selectImage();

			}

		});
	    
	    TextView compte = (TextView) rootView.findViewById(R.id.tonCompte_txt); 
	    TextView profil = (TextView) rootView.findViewById(R.id.profil_txt); 
	    TextView general = (TextView) rootView.findViewById(R.id.general_txt); 
	    TextView comptesSociaux = (TextView) rootView.findViewById(R.id.comptesSociaux); 
	    TextView autres = (TextView) rootView.findViewById(R.id.autres_txt); 
	    
	    // Fonts come preloaded from the activity: knockout for headings and buttons, roboto for
	    // field values and body text.
	    compte.setTypeface(this.main.knockout);
	    profil.setTypeface(this.main.knockout);
	    general.setTypeface(this.main.knockout);
	    comptesSociaux.setTypeface(this.main.knockout);
	    autres.setTypeface(this.main.knockout);

	    
	    // Section titles are upper-cased at runtime from the layout text, so the layout can hold
	    // them in normal case.
	    compte.setText(compte.getText().toString().toUpperCase());
	    profil.setText(profil.getText().toString().toUpperCase());
	    general.setText(general.getText().toString().toUpperCase());
	    comptesSociaux.setText(comptesSociaux.getText().toString().toUpperCase());
	    autres.setText(autres.getText().toString().toUpperCase());
	    
	    final EditText editText_email = (EditText) rootView.findViewById(R.id.editText_email);
	    final EditText editText_nom = (EditText) rootView.findViewById(R.id.editText_nom);
	    final EditText editText_prenom = (EditText) rootView.findViewById(R.id.editText_prenom);
	    
        // A stored value of exactly one space counts as unset and leaves the layout's own text or
        // hint in place; any other stored value replaces it.
        if (!this.config.getEmail().equals(" "))
        {
        	editText_email.setText(this.config.getEmail());
        }
		
	    if (!this.config.getNom().equals(" "))
        {
	    	editText_nom.setText(this.config.getNom());
        }
	    
	    if (!this.config.getPrenom().equals(" "))
        {
	    	editText_prenom.setText(this.config.getPrenom());
        }
        	
        editText_email.setTypeface(this.main.roboto);
        editText_nom.setTypeface(this.main.roboto);
        editText_prenom.setTypeface(this.main.roboto);
				
		TextView school_txt = (TextView) rootView.findViewById(R.id.school_txt); 
		TextView school_value = (TextView) rootView.findViewById(R.id.school_value); 
		TextView ue_txt= (TextView) rootView.findViewById(R.id.ue_txt); 
		TextView ue_value = (TextView) rootView.findViewById(R.id.ue_value); 
		TextView gender_txt= (TextView) rootView.findViewById(R.id.gender_txt); 
		final TextView gender_value  = (TextView) rootView.findViewById(R.id.gender_value); 
		TextView cgu_txt= (TextView) rootView.findViewById(R.id.cgu_txt); 
		TextView feedback_txt = (TextView) rootView.findViewById(R.id.feedback_txt); 
		TextView fb_txt= (TextView) rootView.findViewById(R.id.fb_txt); 
		TextView fb_value = (TextView) rootView.findViewById(R.id.fb_value); 
		TextView notifFriend_txt= (TextView) rootView.findViewById(R.id.notifFriend_txt); 
		TextView notifChat_txt = (TextView) rootView.findViewById(R.id.notifChat_txt); 
		TextView notifDefie_txt= (TextView) rootView.findViewById(R.id.notifDefie_txt); 
		TextView notifSonore_txt= (TextView) rootView.findViewById(R.id.notifSonore_txt); 
		TextView notifMusic_txt = (TextView) rootView.findViewById(R.id.notifMusic_txt); 
		TextView suppression_txt = (TextView) rootView.findViewById(R.id.suppression_txt); 
		TextView deconnexion_txt = (TextView) rootView.findViewById(R.id.deconnexion_txt); 
		
		TextView cguContent = (TextView) rootView.findViewById(R.id.cguContent); 
		TextView feedbackTitle = (TextView) rootView.findViewById(R.id.feedbackTitle); 
		EditText editText_feedback = (EditText) rootView.findViewById(R.id.editText_feedback); 
		Button button_feedback = (Button) rootView.findViewById(R.id.button_feedback); 
		
		feedbackTitle.setTypeface(this.main.knockout);
		editText_feedback.setTypeface(this.main.roboto);
		button_feedback.setTypeface(this.main.knockout);
		
		// The terms text is fixed in code and is set again each time the view is created.
		String cguStr = "Organe indépendant qui informe la population de tous les événements importants qui rythment le quotidien des Antilles\n\nMission\nNous rappelons que FIA\ufeff est une page d'informations générales !\n\nVous devez témoigner de choses réelles et diverses ayant un but informatif pour la population.\n\nVous devez vous exprimer correctement ! Les insultes ou incitations à la violence, ou raciales sont aussi formellement interdites que ce soit pour celui qui poste ou ceux qui répondent, faites attention à vos commentaires et mesurez leur importance s'il vous plaît.\n\nMerci de ne pas y faire votre pub sans un accord préalable. Elle sera de toute façon supprimée et vous serez aussitôt banni.\n\nTOLÉRANCE ZÉRO";
		cguContent.setText(cguStr);
		cguContent.setTypeface(this.main.roboto);
       
        school_txt.setTypeface(this.main.roboto);
        school_value.setTypeface(this.main.roboto);
        ue_txt.setTypeface(this.main.roboto);
        
        // Gender 0 shows Homme and any other value shows Femme, so 1 and an unexpected 2 both read
        // Femme; loadSelectGender repeats the same mapping.
        String sGender = "Homme";
        
        if (this.config.getGender() == 0)
        {
        	sGender = "Homme";
        }
        else
        {
        	sGender = "Femme";
        }
        
        gender_value.setText(sGender);
        
        deconnexion_txt.setTypeface(this.main.knockout);
        suppression_txt.setTypeface(this.main.knockout);
        
        ue_value.setTypeface(this.main.roboto);
        gender_txt.setTypeface(this.main.roboto);
        gender_value.setTypeface(this.main.roboto);
        cgu_txt.setTypeface(this.main.roboto);
        feedback_txt.setTypeface(this.main.roboto);
        fb_txt.setTypeface(this.main.roboto);
        fb_value.setTypeface(this.main.roboto);
        notifFriend_txt.setTypeface(this.main.roboto);
        notifChat_txt.setTypeface(this.main.roboto);
        notifDefie_txt.setTypeface(this.main.roboto);
        notifSonore_txt.setTypeface(this.main.roboto);
        notifMusic_txt.setTypeface(this.main.roboto);
        
        final ToggleButton notifFriend_value  = (ToggleButton) rootView.findViewById(R.id.notifFriend_value); 
        final ToggleButton notifChat_value = (ToggleButton) rootView.findViewById(R.id.notifChat_value); 
        final ToggleButton notifDefie_value = (ToggleButton) rootView.findViewById(R.id.notifDefie_value); 
        final ToggleButton notifSonore_value = (ToggleButton) rootView.findViewById(R.id.notifSonore_value); 
        final ToggleButton notifMusic_value = (ToggleButton) rootView.findViewById(R.id.notifMusic_value); 
        
        // The initial drawable reflects the stored notif flag: 0 shows toggleoff and any other
        // value shows toogleon. Only this toggle is bound to config; the other four are looked up
        // but get no state or listener here.
        if (this.config.getNotif() == 0)
        {
        	notifFriend_value.setBackgroundResource(R.drawable.toggleoff); 
        }
        else
        {
        	notifFriend_value.setBackgroundResource(R.drawable.toogleon);
        }
        
        notifFriend_value.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			   @Override
			   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   // The new state comes from config, not from isChecked: a stored 1 flips to 0
                   // and anything else flips to 1. Each change is saved at once and mirrored by
                   // the background drawable.
                   if (config.getNotif() == 1)
                   {
                	   config.setNotif(0);
                	   MainActivity.db.updateUserConfig(config);
                   	   notifFriend_value.setBackgroundResource(R.drawable.toggleoff); 
                   }
                   else
                   {
	                   config.setNotif(1);
	                   MainActivity.db.updateUserConfig(config);
                   	   notifFriend_value.setBackgroundResource(R.drawable.toogleon);
                   }
			   }

		});    
        
		// containerCgu is the tappable row; the panel it opens is the separate containerCGU view.
		RelativeLayout rLayout = (RelativeLayout) rootView.findViewById(R.id.containerCgu);

		rLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   loadCGU();
			}

		});
		
		ImageView rClose = (ImageView) rootView.findViewById(R.id.imageButtonCloseCGU);

		rClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeCGU();
			}

		});

		RelativeLayout rLayout1 = (RelativeLayout) rootView.findViewById(R.id.containerFeedback);

		rLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   loadFEEDBACK();
			}

		});
		
		ImageView rClose1 = (ImageView) rootView.findViewById(R.id.imageButtonCloseFEEDBACK);

		rClose1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeFEEDBACK();
			}

		});
		
		// The fb_value label itself acts as the disconnect button.
		fb_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disconnectFromFacebook();
			}

		});

		RelativeLayout rLayout2 = (RelativeLayout) rootView.findViewById(R.id.btDeconnexion);

		rLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logging out writes this string under the auth key through the activity and then
				// shows the signup screen; no config fields are cleared here.
				main.writeData("nok#","auth");
				main.loadSignup();
			}

		});
		
		RelativeLayout rLayout3 = (RelativeLayout) rootView.findViewById(R.id.containerGender);

		rLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   // The label view is passed in so the selector can rewrite it after a choice.
			   loadSelectGender(gender_value);
			}
           
		});
		
		// Tapping a profile field opens the full-screen input instead of editing in place.
		editText_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   loadInputMail(editText_email);
			}
           
		});
		
		editText_nom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadInputNom(editText_nom);
			}
           
		});
		
		editText_prenom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadInputPreNom(editText_prenom);
			}
           
		});
		
	}
	/**
	 * One shared input overlay, containerInput with editInput, serves first name, name and email.
	 * Each loader rewrites the title, copies the row's current text in and rebinds
	 * menuButtonParameter, replacing any earlier listener. That tap stores the edited text in
	 * config, writes it to the database, copies it back to the row and restores the scroll view.
	 */
	public void loadInputPreNom(final EditText editText) {
		this.main.loadActionBar(2);
	    final ScrollView scrollview = (ScrollView) rootView.findViewById(R.id.scrollView1);
	    scrollview.setVisibility(View.GONE);
		
		final RelativeLayout actionBar = (RelativeLayout) rootView.findViewById(R.id.actionBar_parameter);
		actionBar.setVisibility(View.VISIBLE);
		
		final RelativeLayout rLayout = (RelativeLayout) rootView.findViewById(R.id.containerInput);
		rLayout.setVisibility(View.VISIBLE);
		
         ImageButton bt = (ImageButton) rootView.findViewById(R.id.menuButtonParameter);
         
         TextView appName = (TextView) rootView.findViewById(R.id.appNameParameter);
         appName.setText("Prénom".toUpperCase());
         appName.setTypeface(this.main.knockout);
       
         // editInput is shared with loadInputNom and loadInputMail, so its text is overwritten
         // each time any of these overlays opens.
         final EditText editInput = (EditText) rootView.findViewById(R.id.editInput); 
  	    
	    editInput.setText(editText.getText().toString());
        editInput.setTypeface(this.main.knockout);

         bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   config.setPrenom(editInput.getText().toString());
			   MainActivity.db.updateUserConfig(config);
			   
			   editText.setText(editInput.getText().toString());
			   actionBar.setVisibility(View.GONE);
			   rLayout .setVisibility(View.GONE);
			   main.loadActionBar(0);
			   
			   scrollview.setVisibility(View.VISIBLE);
			}

		});
         
	}
	/**
	 * Same flow as loadInputPreNom, except that the confirm tap stores the value with
	 * config.setNom.
	 */
	public void loadInputNom(final EditText editText) {
		this.main.loadActionBar(2);
	    final ScrollView scrollview = (ScrollView) rootView.findViewById(R.id.scrollView1);
	    scrollview.setVisibility(View.GONE);
		
		final RelativeLayout actionBar = (RelativeLayout) rootView.findViewById(R.id.actionBar_parameter);
		actionBar.setVisibility(View.VISIBLE);
		
		final RelativeLayout rLayout = (RelativeLayout) rootView.findViewById(R.id.containerInput);
		rLayout.setVisibility(View.VISIBLE);
		
         ImageButton bt = (ImageButton) rootView.findViewById(R.id.menuButtonParameter);
         
         TextView appName = (TextView) rootView.findViewById(R.id.appNameParameter);
         appName.setText("Nom".toUpperCase());
         appName.setTypeface(this.main.knockout);
        
          
         final EditText editInput = (EditText) rootView.findViewById(R.id.editInput); 
  	    
	    editInput.setText(editText.getText().toString());
     
         editInput.setTypeface(this.main.knockout);
         
         bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   config.setNom(editInput.getText().toString());
			   MainActivity.db.updateUserConfig(config);

			   editText.setText(editInput.getText().toString());
			   actionBar.setVisibility(View.GONE);
			   rLayout .setVisibility(View.GONE);
			   main.loadActionBar(0);
			   
			   scrollview.setVisibility(View.VISIBLE);
			}

		});
	}
	/**
	 * Same flow again for email. Only this variant sets a hint on editInput, and that hint stays
	 * on the shared field when the name overlays reuse it later.
	 */
	public void loadInputMail(final EditText editText) {
		this.main.loadActionBar(2);
	    final ScrollView scrollview = (ScrollView) rootView.findViewById(R.id.scrollView1);
	    scrollview.setVisibility(View.GONE);
		
		final RelativeLayout actionBar = (RelativeLayout) rootView.findViewById(R.id.actionBar_parameter);
		actionBar.setVisibility(View.VISIBLE);
		
		final RelativeLayout rLayout = (RelativeLayout) rootView.findViewById(R.id.containerInput);
		rLayout.setVisibility(View.VISIBLE);
		
        final ImageButton bt = (ImageButton) rootView.findViewById(R.id.menuButtonParameter);
         
         TextView appName = (TextView) rootView.findViewById(R.id.appNameParameter);
         appName.setText("Email".toUpperCase());
         appName.setTypeface(this.main.knockout);
         
         final EditText editInput = (EditText) rootView.findViewById(R.id.editInput); 
  	    editInput.setText(editText.getText().toString());
         editInput.setHint("TON EMAIL");
         editInput.setTypeface(this.main.knockout);
         
         // Whatever text was entered is stored; no format check happens before config.setEmail.
         bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   config.setEmail(editInput.getText().toString());
			   MainActivity.db.updateUserConfig(config);
			   
			   editText.setText(editInput.getText().toString());
			   actionBar.setVisibility(View.GONE);
			   rLayout .setVisibility(View.GONE);
			   main.loadActionBar(0);
			   
			   scrollview.setVisibility(View.VISIBLE);
			}

		});
         
	}
	
	/**
	 * Opens containerSelect as a two-item list. Closing with menuButtonParameter changes nothing
	 * stored and only redraws the label from config; picking an item saves the new gender first
	 * and then closes the overlay.
	 */
	public void loadSelectGender(final TextView gender_value) {
		this.main.loadActionBar(2);
	    final ScrollView scrollview = (ScrollView) rootView.findViewById(R.id.scrollView1);
	    scrollview.setVisibility(View.GONE);
		
		final RelativeLayout actionBar = (RelativeLayout) rootView.findViewById(R.id.actionBar_parameter);
		actionBar.setVisibility(View.VISIBLE);
		
		final LinearLayout rLayout = (LinearLayout) rootView.findViewById(R.id.containerSelect);
		rLayout.setVisibility(View.VISIBLE);
		
          ImageButton bt = (ImageButton) rootView.findViewById(R.id.menuButtonParameter);
         
          TextView appName = (TextView) rootView.findViewById(R.id.appNameParameter);
          appName.setText("SEXE");
          appName.setTypeface(this.main.knockout);
        
          bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   actionBar.setVisibility(View.GONE);
			   rLayout .setVisibility(View.GONE);
			   main.loadActionBar(0);
			   scrollview.setVisibility(View.VISIBLE);
			   
			   String sGender = "Homme";
		        
		        if (config.getGender() == 0)
		        {
		        	sGender = "Homme";
		        }
		        else
		        {
		        	sGender = "Femme";
		        }
		        
		        gender_value.setText(sGender);
			}

		});
          
        
        // The search field in the shared select container is hidden because the list holds just
        // two fixed entries.
        SearchView searchView = (SearchView) rootView.findViewById(R.id.searchView);
		searchView.setVisibility(View.GONE);
		
		final ArrayList<String> values = new ArrayList<String>();
		
		values.add("Homme");
		values.add("Femme");
		
		final ListView listView = (ListView) rootView.findViewById(R.id.listViewSearch);
		ListAdapter adapter = new SelectAdapter("gender",this.main, android.R.layout.simple_list_item_1, values);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Starts at 0, so an item matching neither entry is saved as Homme.
				int gender = 0;
				if (listView.getAdapter().getItem(position) == "Homme")
				{
					gender = 0;	
				}
				if (listView.getAdapter().getItem(position) == "Femme")
				{
					gender = 1;	
				}
				
				config.setGender(gender);
				MainActivity.db.updateUserConfig(config);
				
				// A fresh SelectAdapter over the same two values is installed after each save,
				// before the overlay hides.
				ListAdapter nadapter = new SelectAdapter("gender",main, android.R.layout.simple_list_item_1, values);
				listView.setAdapter(nadapter);
		        
				actionBar.setVisibility(View.GONE);
				rLayout .setVisibility(View.GONE);
				scrollview.setVisibility(View.VISIBLE);
				
				main.loadActionBar(0);
				 
			   // The label is derived from the just-saved config: picking Femme stores 1, and this
			   // branch then shows Femme.
			   String sGender = "Homme";
		        
		        if (config.getGender() == 0)
		        {
		        	sGender = "Homme";
		        }
		        else
		        {
		        	sGender = "Femme";
		        }
		        
		        gender_value.setText(sGender);
			}

		});

         
	}
	
	/**
	 * Builds an ACTION_SEND intent from the feedback text, addressed to the activity's
	 * contactEMAIL recipients with contactSUBJECT as the subject. The text/plain type lets any app
	 * that accepts plain text handle it. When the activity's mediaFile is set, it is attached as a
	 * file Uri.
	 */
	public void sendMail()
	{
		EditText editText_feedback = (EditText) rootView.findViewById(R.id.editText_feedback);
        String message = editText_feedback.getText().toString();
		
		String emailAddresses[] = this.main.contactEMAIL;
		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailAddresses);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.main.contactSUBJECT); 
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
		if (this.main.mediaFile != null)
		{
			  Uri uri = Uri.fromFile(this.main.mediaFile);
			  emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		}
		
		 // If no app can handle the intent, a toast says so and the panel stays open.
		 try {
			 startActivity(emailIntent);
		 } catch (ActivityNotFoundException e) {
			 Toast.makeText(this.getActivity(), "Aucune application pour envoyer le mail", Toast.LENGTH_LONG).show();
			 return;
		 }
		 // Reached only after startActivity has succeeded.
		 this.closeFEEDBACK();
	}
	
	/**
	 * Restores the main settings view after a message is sent; the header button bound in
	 * loadFEEDBACK does the same steps inline.
	 */
	public void closeFEEDBACK() {
		
		final ScrollView scrollview = (ScrollView) rootView.findViewById(R.id.scrollView1);
		final RelativeLayout actionBar = (RelativeLayout) rootView.findViewById(R.id.actionBar_parameter);
		final RelativeLayout rLayout = (RelativeLayout) rootView.findViewById(R.id.containerFEEDBACK);
		   actionBar.setVisibility(View.GONE);
		   rLayout .setVisibility(View.GONE);
		   
		   main.loadActionBar(0);
		   
		   scrollview.setVisibility(View.VISIBLE);
        
	}
	
	
	/**
	 * Binds two buttons: button_feedback sends through sendMail, and the shared
	 * menuButtonParameter closes the panel without sending. The second binding replaces whatever
	 * listener an earlier overlay left on that button.
	 */
	public void loadFEEDBACK() {
		this.main.loadActionBar(2);
	    final ScrollView scrollview = (ScrollView) rootView.findViewById(R.id.scrollView1);
	    scrollview.setVisibility(View.GONE);
		
		final RelativeLayout actionBar = (RelativeLayout) rootView.findViewById(R.id.actionBar_parameter);
		actionBar.setVisibility(View.VISIBLE);
		
		final RelativeLayout rLayout = (RelativeLayout) rootView.findViewById(R.id.containerFEEDBACK);
		rLayout.setVisibility(View.VISIBLE);
		
         ImageButton bt = (ImageButton) rootView.findViewById(R.id.menuButtonParameter);
         
         TextView appName = (TextView) rootView.findViewById(R.id.appNameParameter);
         appName.setText("CONTACT");
         appName.setTypeface(this.main.knockout);
         
         Button btSend = (Button) rootView.findViewById(R.id.button_feedback);
         btSend.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				
 				sendMail();
 			   
 			}

 		});
         
         bt.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 			   
 			   actionBar.setVisibility(View.GONE);
 			   rLayout .setVisibility(View.GONE);
 			   
 			   main.loadActionBar(0);
 			   
 			   scrollview.setVisibility(View.VISIBLE);
 			   
 			}

 		});
         
	}

	/**
	 * Called from the close icon inside the terms panel; it does the same steps as the header
	 * button bound in loadCGU.
	 */
	public void closeCGU() {
		
		RelativeLayout rLayout = (RelativeLayout) rootView.findViewById(R.id.containerCGU);
		rLayout.setVisibility(View.GONE);
		rootView.findViewById(R.id.actionBar_parameter).setVisibility(View.GONE);
		main.loadActionBar(0);
		rootView.findViewById(R.id.scrollView1).setVisibility(View.VISIBLE);
		
	}
	
	public void loadCGU() {
		this.main.loadActionBar(2);
	    final ScrollView scrollview = (ScrollView) rootView.findViewById(R.id.scrollView1);
	    scrollview.setVisibility(View.GONE);
		
		final RelativeLayout actionBar = (RelativeLayout) rootView.findViewById(R.id.actionBar_parameter);
		actionBar.setVisibility(View.VISIBLE);
		
		final RelativeLayout rLayout = (RelativeLayout) rootView.findViewById(R.id.containerCGU);
		rLayout.setVisibility(View.VISIBLE);
		   
		
         ImageButton bt = (ImageButton) rootView.findViewById(R.id.menuButtonParameter);
         
         TextView appName = (TextView) rootView.findViewById(R.id.appNameParameter);
         appName.setText("à propos".toUpperCase());
         appName.setTypeface(this.main.knockout);
        
         bt.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 			   
 			   actionBar.setVisibility(View.GONE);
 			   rLayout .setVisibility(View.GONE);
 			   
 			   main.loadActionBar(0);
 			   
 			   scrollview.setVisibility(View.VISIBLE);
 			   
 			}

 		});

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.parametre,
				container, false);

		return rootView;
	}

	/**
	 * Prefers the session already active in the process and falls back to reopening one from the
	 * token cache. The result may still be null, which disconnectFromFacebook checks.
	 */
	public Session getFacebookSession() {
		Session session = Session.getActiveSession();
		if (session == null) {
			session = Session.openActiveSessionFromCache(getActivity());
		}
		return session;
	}

	public void disconnectFromFacebook() {

		Session session = getFacebookSession();
		if (session != null) {

			// Closing also clears the stored token, so a later getFacebookSession will not restore
			// it from the cache. The toast appears only when a session was found.
			session.closeAndClearTokenInformation();
			Toast.makeText(this.getActivity(), "Déconnecté", Toast.LENGTH_LONG)
					.show();
		}

	}

}
