package com.nornetra.freecelllte;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import java.util.Random;


/**
 * Holds the deck, the shuffled order and the card slots of the table. Also builds the back and
 * interface settings panels from the language and option fields.
 */
public class CardTable
{
    // *******************************************************************************************
    private Card deck[]=new Card[52];                  //Each card in deck
    /**
     * After NewPile this holds each value from 0 to 51 exactly once.
     */
    private int pile[]=new int[52];                    //What order the deck or playing cards shuffled
    /**
     * 999 marks an empty slot here and in tableau and freecells. It lies outside the card range 0
     * to 51, so it never matches a card.
     */
    private int foundation[][];                        //holds playing cards
    private int tableau[][];                           //holds playing cards
    private int freecells[];                           //free Cells in card table
    
    public boolean enablesound;                        //If sound is enabled
    private boolean largecards;                        //If using large cards

    private int cardf,largebindex,settingsx,settingsy,settingsi,settingshy,settingsih,settingsbh,settingsbx,settingsby;
                                                       //for table
    private boolean backcolor1,backcolor2,backimage1,backimage2,backimage3;
                                                       //for back settings
    private int numbsettings,numisettings,newPi,newPj;
    private String fontstring,settingsfilename;
    private Stage gameStage;
    private TextureAtlas settingsatlas;
    private Skin uiskin;
    private Settings myBSettings[],myISettings[];
    public GameLang lang;
    //********************************************************************************************
    public void NewPile()      // shuffles cards to New pile
    {
        // Shuffles by drawing random values and rejecting any already in pile, then clears every
        // card slot to 999. deck must hold 52 cards, and foundation, tableau and freecells must
        // already be sized 4x52, 8x52 and at least 4.
        Random rand=new Random();
        int randnumb=0;
        boolean found,found2;
        // pile must be reset to 999 first. Otherwise values 0 to 51 left from the previous deal
        // would count as already drawn, and the draw loop would never finish once every value
        // looked taken.
        for(newPi=0;newPi<52;newPi++)
            pile[newPi]=999;
        newPi=0;
        do
        {
            found=false;
            // Redraws until a value not yet in pile comes up. For the last slot only one of 52
            // values is left, so it takes 52 draws on average.
            while(!found)
            {
                randnumb=rand.nextInt(52);
                found2=true;
                // Also scans the slots not filled yet, which cannot match because they still hold
                // 999.
                for(newPj=0;newPj<52;newPj++)
                    if(pile[newPj]==randnumb)
                        found2=false;
                if(found2)
                    found=true;
            }
            pile[newPi]=randnumb;
            newPi++;
        }
        while(newPi<52);
        for(newPi=0;newPi<52;newPi++)
            deck[newPi].infoundation=false;
        for(newPi=0;newPi<4;newPi++)
            freecells[newPi]=999;
        for(newPi=0;newPi<4;newPi++)
            for(newPj=0;newPj<52;newPj++)
                foundation[newPi][newPj]=999;
        for(newPi=0;newPi<8;newPi++)
            for(newPj=0;newPj<52;newPj++)
                tableau[newPi][newPj]=999;
    }

    // *******************************************************************************************
    public void SettingsInfo(int sx,int shy,int si,int sy,int sbx, int sby)
    {
        // Shifts the layout offsets for some lang.standard values; all other standards keep the
        // passed values.
        settingsx=sx;
        if(lang.standard==1||lang.standard==2||lang.standard==4||lang.standard==5||lang.standard==6||lang.standard==10||lang.standard==11||lang.standard==12||
           lang.standard==13||lang.standard==15||lang.standard==17||lang.standard==18||lang.standard==19||lang.standard==20||lang.standard==21||lang.standard==22||
           lang.standard==23||lang.standard==24||lang.standard==25||lang.standard==26||lang.standard==27||lang.standard==28||lang.standard==29||lang.standard==30||
           lang.standard==32||lang.standard==35)
            settingsx=(int)(settingsx-(0.8*settingsx));
        if(lang.standard==8||lang.standard==9||lang.standard==14||lang.standard==34)
            settingsx=(int)(settingsx-(settingsx/4));
        settingsy=sy;
        // For standards 16 and 34 y is halved by integer division, e.g. sy=45 gives 22.
        if(lang.standard==16||lang.standard==34)
            settingsy=(int)(settingsy/2);
        // si is stored unchanged for every standard.
        settingsi=si;
        settingsbx=sbx;
        // This uses the original sx, not the reduced settingsx, so sx=90 and sbx=200 give 170. For
        // 18 and 23 settingsx was also cut to 20% above.
        if(lang.standard==18||lang.standard==23)
            settingsbx=(int)(settingsbx-(sx/3));
        settingsby=sby;
        if(lang.standard==16||lang.standard==34)
            settingsby=(int)(settingsby/2);
        settingshy=shy;
        // Quartered rather than halved, e.g. shy=40 gives 10.
        if(lang.standard==16||lang.standard==34)
            settingshy=(int)(settingshy/4);
    }

    // ********************************************************************************************
    public void InitBSettings()     //inititalizes back settings
    {
        int i;
        // Index 0 is the bottom piece and the last index is the top piece.
        myBSettings[0]=new Settings();      //bottom
        myBSettings[0].type='B';
        myBSettings[1]=new Settings();      //back1
        myBSettings[1].type='C';
        myBSettings[1].text=lang.lilly;
        // The checkbox values copy the option fields at the time of this call. Later changes to
        // either side do not reach the other.
        myBSettings[1].value=backimage3;
        myBSettings[1].name="backimage3";
        myBSettings[2]=new Settings();      //back2
        myBSettings[2].type='C';
        myBSettings[2].text=lang.jelly;
        myBSettings[2].value=backimage2;
        myBSettings[2].name="backimage2";
        myBSettings[3]=new Settings();      //back3
        myBSettings[3].type='C';
        myBSettings[3].text=lang.zen;
        myBSettings[3].value=backimage1;
        myBSettings[3].name="backimage1";
        myBSettings[4]=new Settings();      //color2
        myBSettings[4].type='C';
        myBSettings[4].text=lang.blue;
        myBSettings[4].value=backcolor2;
        myBSettings[4].name="backcolor2";
        myBSettings[5]=new Settings();      //color1
        myBSettings[5].type='C';
        myBSettings[5].text=lang.green;
        myBSettings[5].value=backcolor1;
        myBSettings[5].name="backcolor1";
        myBSettings[6]=new Settings();      //header
        myBSettings[6].type='H';
        myBSettings[6].text=lang.table;
        myBSettings[7]=new Settings();      //cardf
        myBSettings[7].type='C';
        myBSettings[7].text=lang.ornate;
        // cardf==1 shows as ticked; any other value shows unticked.
        if(cardf==1)
            myBSettings[7].value=true;
        else
            myBSettings[7].value=false;
        myBSettings[7].name="cardf";
        myBSettings[8]=new Settings();
        myBSettings[8].type='C';
        myBSettings[8].text=lang.largecards;
        myBSettings[8].value=largecards;
        myBSettings[8].name="largecards";
        // Records where the large-cards checkbox sits in myBSettings. It must be updated if
        // entries before it are added or moved.
        largebindex=8;
        myBSettings[9]=new Settings();      //header
        myBSettings[9].type='H';
        myBSettings[9].text=lang.card;
        myBSettings[10]=new Settings();
        myBSettings[10].type='T';
        settingsbh=0;
        // Must equal the number of entries filled above, or the loop reads an entry that was never
        // created. myBSettings needs at least 11 slots.
        numbsettings=11;
        for(i=0;i<numbsettings;i++)
        {
            // Every entry must match one of these types, because the height sum at the end of the
            // loop reads actor[0].
            if(myBSettings[i].type=='B')
            {
                myBSettings[i].region=new TextureRegion[1];
                myBSettings[i].actor=new Image[1];
                myBSettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"bottom");
                myBSettings[i].actor[0]=new Image(myBSettings[i].region[0]);
                myBSettings[i].actor[0].setVisible(false);
                myBSettings[i].actor[0].setOrigin(0,0);
                myBSettings[i].actor[0].setZIndex(99);
                myBSettings[i].touchu=false;
                myBSettings[i].touchd=false;
                gameStage.addActor(myBSettings[i].actor[0]);
            }
            if(myBSettings[i].type=='H')
            {
                myBSettings[i].region=new TextureRegion[1];
                myBSettings[i].actor=new Image[1];
                myBSettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"header");
                myBSettings[i].actor[0]=new Image(myBSettings[i].region[0]);
                myBSettings[i].actor[0].setVisible(false);
                myBSettings[i].actor[0].setOrigin(0,0);
                myBSettings[i].actor[0].setZIndex(99);
                myBSettings[i].touchu=false;
                myBSettings[i].touchd=false;
                gameStage.addActor(myBSettings[i].actor[0]);
                myBSettings[i].label=new Label(myBSettings[i].text,uiskin,fontstring,"header");
                myBSettings[i].label.setVisible(false);
                myBSettings[i].label.setOrigin(0,0);
                myBSettings[i].label.setZIndex(100);
                gameStage.addActor(myBSettings[i].label);
            }
            if(myBSettings[i].type=='P')
            {
                myBSettings[i].region=new TextureRegion[1];
                myBSettings[i].actor=new Image[1];
                myBSettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"button");
                myBSettings[i].actor[0]=new Image(myBSettings[i].region[0]);
                myBSettings[i].actor[0].setVisible(false);
                myBSettings[i].actor[0].setOrigin(0,0);
                myBSettings[i].actor[0].setZIndex(99);
                myBSettings[i].touchu=false;
                myBSettings[i].touchd=false;
                gameStage.addActor(myBSettings[i].actor[0]);
                myBSettings[i].label=new Label(myBSettings[i].text,uiskin,fontstring,"checkbox");
                myBSettings[i].label.setVisible(false);
                myBSettings[i].label.setOrigin(0,0);
                myBSettings[i].label.setZIndex(100);
                myBSettings[i].SetupLabelTouch();
                gameStage.addActor(myBSettings[i].label);
            }
            if(myBSettings[i].type=='C')
            {
                // Checkboxes get two images, index 0 for false and index 1 for true.
                myBSettings[i].region=new TextureRegion[2];
                myBSettings[i].actor=new Image[2];
                myBSettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"false");
                myBSettings[i].actor[0]=new Image(myBSettings[i].region[0]);
                myBSettings[i].actor[0].setVisible(false);
                myBSettings[i].actor[0].setOrigin(0,0);
                myBSettings[i].actor[0].setZIndex(99);
                myBSettings[i].touchu=false;
                myBSettings[i].touchd=false;
                gameStage.addActor(myBSettings[i].actor[0]);
                // SetupTouch(n) is called only after actor[n] has been created.
                myBSettings[i].SetupTouch(0);
                myBSettings[i].region[1]=settingsatlas.findRegion(settingsfilename+"true");
                myBSettings[i].actor[1]=new Image(myBSettings[i].region[1]);
                myBSettings[i].actor[1].setVisible(false);
                myBSettings[i].actor[1].setOrigin(0,0);
                myBSettings[i].actor[1].setZIndex(99);
                myBSettings[i].touchu=false;
                myBSettings[i].touchd=false;
                gameStage.addActor(myBSettings[i].actor[1]);
                myBSettings[i].SetupTouch(1);
                myBSettings[i].label=new Label(myBSettings[i].text,uiskin,fontstring,"checkbox");
                myBSettings[i].label.setVisible(false);
                myBSettings[i].label.setOrigin(0,0);
                myBSettings[i].label.setZIndex(100);
                gameStage.addActor(myBSettings[i].label);
            }
            if(myBSettings[i].type=='T')
            {
                myBSettings[i].region=new TextureRegion[1];
                myBSettings[i].actor=new Image[1];
                myBSettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"top");
                myBSettings[i].actor[0]=new Image(myBSettings[i].region[0]);
                myBSettings[i].actor[0].setVisible(false);
                myBSettings[i].actor[0].setOrigin(0,0);
                myBSettings[i].touchu=false;
                myBSettings[i].touchd=false;
                gameStage.addActor(myBSettings[i].actor[0]);
            }
            // settingsbh ends as the summed height of the first image of every entry. For example,
            // a 40 high bottom, a 30 high top and nine 60 high rows give 610.
            settingsbh=settingsbh+(int)(myBSettings[i].actor[0].getHeight());
        }
    }

    // ********************************************************************************************
    public void InitISettings()     //inititalizes interface settings
    {
        int i;
        // Builds the interface panel the same way, from the bottom piece to the top piece.
        // myISettings needs at least 5 slots.
        myISettings[0]=new Settings();
        myISettings[0].type='B';
        myISettings[1]=new Settings();
        myISettings[1].type='C';
        myISettings[1].text=lang.sound;
        myISettings[1].value=enablesound;
        myISettings[1].name="enablesound";
        myISettings[2]=new Settings();      //card size
        myISettings[2].type='C';
        // Reads the same largecards field as entry 8 of the back panel, so both panels start with
        // the same value.
        myISettings[2].text=lang.largecards;
        myISettings[2].value=largecards;
        myISettings[2].name="largecards";
        myISettings[3]=new Settings();      //header
        myISettings[3].type='H';
        myISettings[3].text=lang.settings;
        myISettings[4]=new Settings();
        myISettings[4].type='T';
        settingsih=0;
        // Must equal the number of entries filled above.
        numisettings=5;
        for(i=0;i<numisettings;i++)
        {
            if(myISettings[i].type=='B')
            {
                myISettings[i].region=new TextureRegion[1];
                myISettings[i].actor=new Image[1];
                myISettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"bottom");
                myISettings[i].actor[0]=new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0,0);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu=false;
                myISettings[i].touchd=false;
                gameStage.addActor(myISettings[i].actor[0]);
            }
            if(myISettings[i].type=='H')
            {
                myISettings[i].region=new TextureRegion[1];
                myISettings[i].actor=new Image[1];
                myISettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"header");
                myISettings[i].actor[0]=new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0,0);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu=false;
                myISettings[i].touchd=false;
                gameStage.addActor(myISettings[i].actor[0]);
                myISettings[i].label=new Label(myISettings[i].text,uiskin,fontstring,"header");
                myISettings[i].label.setVisible(false);
                myISettings[i].label.setOrigin(0,0);
                myISettings[i].label.setZIndex(100);
                gameStage.addActor(myISettings[i].label);
            }
            if(myISettings[i].type=='P')
            {
                myISettings[i].region=new TextureRegion[1];
                myISettings[i].actor=new Image[1];
                myISettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"button");
                myISettings[i].actor[0]=new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0,0);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu=false;
                myISettings[i].touchd=false;
                gameStage.addActor(myISettings[i].actor[0]);
                myISettings[i].label=new Label(myISettings[i].text,uiskin,fontstring,"checkbox");
                myISettings[i].label.setVisible(false);
                myISettings[i].label.setOrigin(0,0);
                myISettings[i].label.setZIndex(100);
                myISettings[i].SetupLabelTouch();
                gameStage.addActor(myISettings[i].label);
            }
            if(myISettings[i].type=='C')
            {
                myISettings[i].region=new TextureRegion[2];
                myISettings[i].actor=new Image[2];
                myISettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"false");
                myISettings[i].actor[0]=new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0,0);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu=false;
                myISettings[i].touchd=false;
                gameStage.addActor(myISettings[i].actor[0]);
                myISettings[i].SetupTouch(0);
                myISettings[i].region[1]=settingsatlas.findRegion(settingsfilename+"true");
                myISettings[i].actor[1]=new Image(myISettings[i].region[1]);
                myISettings[i].actor[1].setVisible(false);
                myISettings[i].actor[1].setOrigin(0,0);
                myISettings[i].actor[1].setZIndex(99);
                myISettings[i].touchu=false;
                myISettings[i].touchd=false;
                gameStage.addActor(myISettings[i].actor[1]);
                myISettings[i].SetupTouch(1);
                myISettings[i].label=new Label(myISettings[i].text,uiskin,fontstring,"checkbox");
                myISettings[i].label.setVisible(false);
                myISettings[i].label.setOrigin(0,0);
                myISettings[i].label.setZIndex(100);
                gameStage.addActor(myISettings[i].label);
            }
            if(myISettings[i].type=='T')
            {
                myISettings[i].region=new TextureRegion[1];
                myISettings[i].actor=new Image[1];
                myISettings[i].region[0]=settingsatlas.findRegion(settingsfilename+"top");
                myISettings[i].actor[0]=new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0,0);
                myISettings[i].touchu=false;
                myISettings[i].touchd=false;
                gameStage.addActor(myISettings[i].actor[0]);
            }
            // settingsih is the summed height of each entry's first image, as settingsbh is for
            // the back panel.
            settingsih=settingsih+(int)(myISettings[i].actor[0].getHeight());
        }
    }
    // ********************************************************************************************
    
}
