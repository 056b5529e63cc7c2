package com.nornetra.freecelllte;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class CardTable {
	private String fontstring;
	private String usfontstring;
	private String timerstring;
	
	private TextureAtlas settingsatlas;
	private String settingsfilename;
	private Settings[] mySettings;
	private Settings[] myLeader;
	
	private Skin uiskin;
	private Stage gameStage;
	
	public AssetManager assets;
	public GameLang lang;
	
	public boolean enablesound;
	public Sound cheerssound;
	public boolean savegames;
	public boolean autofinish;
	private boolean enableglow;
	private boolean allowtap;
	private boolean enabletimer;
	private boolean dealleft;
	private boolean largecards;
	
	private int largesindex;
	private int numsettings;
	private int settingsh;	//TOTAL PIXEL HEIGHT OF ALL SETTINGS OPTIONS
	private int numleader;
	private int leaderh;
	private int top10;	//NUMBER OF LEADERBOARD ENTRIES
	
	/**
	 * ASSETS, LANG, GAMESTAGE AND MYSETTINGS (AT LEAST 13 SLOTS) MUST BE SET BEFORE THIS RUNS. IT
	 * ALSO SETS UISKIN AND SETTINGSATLAS, WHICH INITLEADER USES, SO IT MUST RUN FIRST.
	 */
	public void InitSettings() {
		uiskin = assets.get("data/settings/uiskin.json", Skin.class);
		
		uiskin.getFont(fontstring).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// WHEN BOTH NAMES ARE THE SAME FONT, ITS TEXTURE IS ONLY FILTERED ONCE.
		if(!fontstring.equals(timerstring)) {
			uiskin.getFont(timerstring).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		
		cheerssound = assets.get("data/sounds/cheerloop.mp3", Sound.class);
		cheerssound.play();
		cheerssound.stop();
		
		// ENTRIES GO FROM BOTTOM ('B') AT INDEX 0 UP TO TOP ('T') AT THE LAST INDEX. THE HEADER
		// ('H') SITS JUST BELOW THE TOP.
		mySettings[0] = new Settings();
		mySettings[0].type = 'B';
		
		mySettings[1] = new Settings();
		mySettings[1].type = 'U';
		mySettings[1].text = "Privacy Policy";
		mySettings[1].name = "backimage";
		
		mySettings[2] = new Settings();
		mySettings[2].type = 'P';
		mySettings[2].text = lang.background;
		mySettings[2].name = "backimage";
		
		mySettings[3] = new Settings();
		mySettings[3].type = 'C';
		mySettings[3].text = lang.save;
		mySettings[3].value = savegames;
		mySettings[3].name = "savegames";
		
		mySettings[4] = new Settings();
		mySettings[4].type = 'C';
		mySettings[4].text = lang.complete;
		mySettings[4].value = autofinish;
		mySettings[4].name = "autofinish";
		
		mySettings[5] = new Settings();
		mySettings[5].type = 'C';
		mySettings[5].text = lang.sound;
		mySettings[5].value = enablesound;
		mySettings[5].name = "enablesound";
		
		mySettings[6] = new Settings();
		mySettings[6].type = 'C';
		mySettings[6].text = lang.glow;
		mySettings[6].value = enableglow;
		mySettings[6].name = "enableglow";
		
		mySettings[7] = new Settings();
		mySettings[7].type = 'C';
		mySettings[7].text = lang.tap;
		mySettings[7].value = allowtap;
		mySettings[7].name = "allowtap";
		
		mySettings[8] = new Settings();
		mySettings[8].type = 'C';
		mySettings[8].text = lang.timer;
		mySettings[8].value = enabletimer;
		mySettings[8].name = "enabletimer";
		
		mySettings[9] = new Settings();
		mySettings[9].type = 'C';
		mySettings[9].text = lang.left;
		mySettings[9].value = dealleft;
		mySettings[9].name = "dealleft";
		
		mySettings[10] = new Settings();
		mySettings[10].type = 'C';
		mySettings[10].text = lang.largecards;
		mySettings[10].value = largecards;
		mySettings[10].name = "largecards";
		// MUST STAY EQUAL TO THE INDEX OF THE LARGECARDS ENTRY IF ENTRIES ARE REORDERED.
		largesindex = 10;
		
		mySettings[11] = new Settings();
		mySettings[11].type = 'H';
		mySettings[11].text = lang.settings;
		
		mySettings[12] = new Settings();
		mySettings[12].type = 'T';
		
		// MUST MATCH THE NUMBER OF ENTRIES FILLED ABOVE. THE LOOP READS EVERY SLOT BELOW THIS
		// COUNT.
		numsettings = 13;	//INIT COUNT INDEX
		settingsatlas = assets.get("data/settings/pack", TextureAtlas.class);
		settingsh = 0;
		
		for(int n=0; n < numsettings; n++) {
			if(mySettings[n].type == 'B') {
				mySettings[n].region = new TextureRegion[1];
				mySettings[n].actor = new Image[1];
				
				mySettings[n].region[0] = settingsatlas.findRegion(settingsfilename + "bottom");
				mySettings[n].actor[0] = new Image(mySettings[n].region[0]);
				mySettings[n].actor[0].setVisible(false);
				mySettings[n].actor[0].setOrigin(0, 0);
				mySettings[n].actor[0].setZIndex(99);
				mySettings[n].touchu = false;
				mySettings[n].touchd = false;
				gameStage.addActor(mySettings[n].actor[0]);
			}
			
			if(mySettings[n].type == 'H') {
				mySettings[n].region = new TextureRegion[1];
				mySettings[n].actor = new Image[1];
				
				mySettings[n].region[0] = settingsatlas.findRegion(settingsfilename + "header");
				mySettings[n].actor[0] = new Image(mySettings[n].region[0]);
				mySettings[n].actor[0].setVisible(false);
				mySettings[n].actor[0].setOrigin(0, 0);
				mySettings[n].actor[0].setZIndex(99);
				mySettings[n].touchu = false;
				mySettings[n].touchd = false;
				gameStage.addActor(mySettings[n].actor[0]);
				
				mySettings[n].label = new Label(mySettings[n].text, uiskin, fontstring, "header");
				mySettings[n].label.setVisible(false);
				mySettings[n].label.setOrigin(0, 0);
				mySettings[n].label.setZIndex(100);
				gameStage.addActor(mySettings[n].label);
			}
			
			if(mySettings[n].type == 'P' || mySettings[n].type == 'U') {
				mySettings[n].region = new TextureRegion[1];
				mySettings[n].actor = new Image[1];
				
				mySettings[n].region[0] = settingsatlas.findRegion(settingsfilename + "button");
				mySettings[n].actor[0] = new Image(mySettings[n].region[0]);
				mySettings[n].actor[0].setVisible(false);
				mySettings[n].actor[0].setOrigin(0, 0);
				mySettings[n].actor[0].setZIndex(99);
				mySettings[n].touchu = false;
				mySettings[n].touchd = false;
				gameStage.addActor(mySettings[n].actor[0]);
				
				// THE US FONT IS PICKED BY MATCHING THIS EXACT TEXT. IF THE TEXT SET FOR ENTRY 1
				// CHANGES, THAT ROW FALLS BACK TO FONTSTRING.
				if(mySettings[n].text.equals("Privacy Policy")) {
					mySettings[n].label = new Label(mySettings[n].text, uiskin, usfontstring, "checkbox");
				} else {
					mySettings[n].label = new Label(mySettings[n].text, uiskin, fontstring, "checkbox");
				}
				mySettings[n].label.setVisible(false);
				mySettings[n].label.setOrigin(0, 0);
				mySettings[n].label.setZIndex(100);
				mySettings[n].SetupLabelTouch();
				gameStage.addActor(mySettings[n].label);
			}
			
			// A CHECKBOX HOLDS TWO IMAGES: INDEX 0 IS FALSE AND INDEX 1 IS TRUE. TOUCH IS SET UP
			// ON EACH IMAGE AFTER THAT IMAGE IS CREATED.
			if(mySettings[n].type == 'C') {
				mySettings[n].region = new TextureRegion[2];
				mySettings[n].actor = new Image[2];
				
				mySettings[n].region[0] = settingsatlas.findRegion(settingsfilename + "false");
				mySettings[n].actor[0] = new Image(mySettings[n].region[0]);
				mySettings[n].actor[0].setVisible(false);
				mySettings[n].actor[0].setOrigin(0, 0);
				mySettings[n].actor[0].setZIndex(99);
				mySettings[n].touchu = false;
				mySettings[n].touchd = false;
				gameStage.addActor(mySettings[n].actor[0]);
				
				mySettings[n].SetupTouch(0);	//SETUP TOUCH FOR CHECKBOX FALSE IMAGE
				
				mySettings[n].region[1] = settingsatlas.findRegion(settingsfilename + "true");
				mySettings[n].actor[1] = new Image(mySettings[n].region[1]);
				mySettings[n].actor[1].setVisible(false);
				mySettings[n].actor[1].setOrigin(0, 0);
				mySettings[n].actor[1].setZIndex(99);
				mySettings[n].touchu = false;
				mySettings[n].touchd = false;
				gameStage.addActor(mySettings[n].actor[1]);
				
				mySettings[n].SetupTouch(1);	//SETUP TOUCH FOR CHECKBOX TRUE IMAGE
				
				mySettings[n].label = new Label(mySettings[n].text, uiskin, fontstring, "checkbox");
				mySettings[n].label.setVisible(false);
				mySettings[n].label.setOrigin(0, 0);
				mySettings[n].label.setZIndex(100);
				gameStage.addActor(mySettings[n].label);	//NOTE THAT LABEL TOUCH DISABLED, TOUCH ONLY OCCURS ON IMAGE
			}
			
			// UNLIKE THE OTHER TYPES, NO Z INDEX IS SET HERE.
			if(mySettings[n].type == 'T') {
				mySettings[n].region = new TextureRegion[1];
				mySettings[n].actor = new Image[1];
				
				mySettings[n].region[0] = settingsatlas.findRegion(settingsfilename + "top");
				mySettings[n].actor[0] = new Image(mySettings[n].region[0]);
				mySettings[n].actor[0].setVisible(false);
				mySettings[n].actor[0].setOrigin(0, 0);
				mySettings[n].touchu = false;
				mySettings[n].touchd = false;
				gameStage.addActor(mySettings[n].actor[0]);
			}
			
			// EVERY TYPE HANDLED ABOVE MUST CREATE ACTOR[0], OR THIS LINE THROWS A
			// NULLPOINTEREXCEPTION. FOR 'C' ROWS ONLY THE FALSE IMAGE HEIGHT IS ADDED, NOT BOTH
			// IMAGES.
			settingsh += (int) mySettings[n].actor[0].getHeight();
		}
	}
	
	//BUILD LEADERBOARD PANEL: BOTTOM, TOP10 ENTRIES, HEADER, TOP
	public void InitLeader() {
		// MYLEADER NEEDS AT LEAST TOP10 + 3 SLOTS: BOTTOM, TOP10 ENTRIES, HEADER AND TOP.
		myLeader[0] = new Settings();
		myLeader[0].type = 'B';
		
		int n,idx;
		idx = 1;
		// RANKS ARE ADDED FROM TOP10 DOWN TO 1, SO INDEX 1 HOLDS THE LOWEST RANK. WITH TOP10 = 10,
		// INDEX 1 IS "10." NAMED "leader9", AND INDEX 10 IS " 1." NAMED "leader0". IF TOP10 IS 0,
		// NO ENTRIES ARE ADDED.
		for(n=top10; n>0; n--) {
			myLeader[idx] = new Settings();
			myLeader[idx].type = 'P';
			// EVERY RANK EXCEPT TOP10 GETS A LEADING SPACE. WITH TOP10 = 10, THE ONE DIGIT RANKS
			// LINE UP WITH "10.".
			if(n!=top10) {
				myLeader[idx].text = " "+n+".           --:--";
			} else {
				myLeader[idx].text = n+".           --:--";
			}
			// NAMES ARE ZERO BASED: RANK N IS NAMED LEADER(N-1).
			myLeader[idx].name = "leader"+(n-1);
			idx++;
		}
		myLeader[idx] = new Settings();
		myLeader[idx].type = 'H';
		myLeader[idx].text = lang.top;
		
		idx++;
		myLeader[idx] = new Settings();
		myLeader[idx].type = 'T';
		
		// IDX NOW POINTS AT THE TOP ENTRY, SO THE COUNT IS TOP10 + 3. FOR EXAMPLE, TOP10 = 10
		// GIVES 13.
		numleader = idx+1;
		leaderh = 0;
		for(n=0; n < numleader; n++) {
			if(myLeader[n].type == 'B') {
				myLeader[n].region = new TextureRegion[1];
				myLeader[n].actor = new Image[1];
				
				myLeader[n].region[0] = settingsatlas.findRegion(settingsfilename + "bottom");
				myLeader[n].actor[0] = new Image(myLeader[n].region[0]);
				myLeader[n].actor[0].setVisible(false);
				myLeader[n].actor[0].setOrigin(0, 0);
				myLeader[n].actor[0].setZIndex(99);
				myLeader[n].touchu = false;
				myLeader[n].touchd = false;
				gameStage.addActor(myLeader[n].actor[0]);
			}
			
			if(myLeader[n].type == 'H') {
				myLeader[n].region = new TextureRegion[1];
				myLeader[n].actor = new Image[1];
				
				myLeader[n].region[0] = settingsatlas.findRegion(settingsfilename + "header");
				myLeader[n].actor[0] = new Image(myLeader[n].region[0]);
				myLeader[n].actor[0].setVisible(false);
				myLeader[n].actor[0].setOrigin(0, 0);
				myLeader[n].actor[0].setZIndex(99);
				myLeader[n].touchu = false;
				myLeader[n].touchd = false;
				gameStage.addActor(myLeader[n].actor[0]);
				
				myLeader[n].label = new Label(myLeader[n].text, uiskin, fontstring, "header");
				myLeader[n].label.setVisible(false);
				myLeader[n].label.setOrigin(0, 0);
				myLeader[n].label.setZIndex(100);
				gameStage.addActor(myLeader[n].label);
			}
			
			if(myLeader[n].type == 'P') {
				myLeader[n].region = new TextureRegion[1];
				myLeader[n].actor = new Image[1];
				
				myLeader[n].region[0] = settingsatlas.findRegion(settingsfilename + "button");
				myLeader[n].actor[0] = new Image(myLeader[n].region[0]);
				myLeader[n].actor[0].setVisible(false);
				myLeader[n].actor[0].setOrigin(0, 0);
				myLeader[n].actor[0].setZIndex(99);
				myLeader[n].touchu = false;
				myLeader[n].touchd = false;
				gameStage.addActor(myLeader[n].actor[0]);
				
				myLeader[n].label = new Label(myLeader[n].text, uiskin, fontstring, "checkbox");
				myLeader[n].label.setVisible(false);
				myLeader[n].label.setOrigin(0, 0);
				myLeader[n].label.setZIndex(100);
				myLeader[n].SetupLabelTouch();
				gameStage.addActor(myLeader[n].label);
			}
			
			if(myLeader[n].type == 'T') {
				myLeader[n].region = new TextureRegion[1];
				myLeader[n].actor = new Image[1];
				
				myLeader[n].region[0] = settingsatlas.findRegion(settingsfilename + "top");
				myLeader[n].actor[0] = new Image(myLeader[n].region[0]);
				myLeader[n].actor[0].setVisible(false);
				myLeader[n].actor[0].setOrigin(0, 0);
				myLeader[n].touchu = false;
				myLeader[n].touchd = false;
				gameStage.addActor(myLeader[n].actor[0]);
			}
			
			// THIS USES ACTOR[0] OF EVERY ENTRY, SO EACH TYPE IN THE LIST MUST BE ONE OF THE FOUR
			// HANDLED ABOVE.
			leaderh += (int) myLeader[n].actor[0].getHeight();
		}
	}
}
