/*
 * Supplies a fixed catalogue of product classifications, makers and models as shared static
 * instances, and fills three cascading Swing combo-box models from it. initClassModel fills the
 * classification list. After a classification is selected, initMakerModel rebuilds the maker list;
 * after a maker is selected, initModelModel rebuilds the model list from both selections. All
 * matching uses ==, so only the exact static instances declared here are recognised. getAllModels
 * returns a flat array of models apart from the combo boxes.
 */
package com.jallaria.remocon;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import org.bellera.productmodel.Classification;
import org.bellera.productmodel.Maker;
import org.bellera.productmodel.Model;
import org.bellera.productmodel.ProductModelManager;

public class JavaHomeModelManager implements ProductModelManager{
    private Vector<Maker> makers = new Vector();

    //Products
    public static Classification aircon = new Classification("에어컨", "AIRCON");
    /**
     * Each Classification pairs a display label with an uppercase key. These fields are public and
     * not final, and reassigning one would make the == checks below stop matching items already
     * placed in a combo box.
     */
    public static Classification boiler = new Classification("보일러", "BOILER");
    public static Classification robot = new Classification("로봇청소기", "ROBOT_CLEANER");
    public static Classification light = new Classification("전등", "LIGHT");
    public static Classification tv = new Classification("TV", "TV");
    public static Classification camera = new Classification("카메라", "CAMERA");
    public static Classification fan = new Classification("선풍기", "FAN");
    public static Classification audio = new Classification("오디오", "AUDIO");
    public static Classification electronic_heater = new Classification("전기히터", "HEATER");
    public static Classification cooler_heater_aircon = new Classification("냉난방겸용냉온풍기", "COOLER_HEATER_AIRCON");

    //Company
    public static Maker lg = new Maker("LG", "LG");
    /**
     * Makers follow the same label and key pattern and are compared by identity, so one instance
     * is shared by every classification that lists it.
     */
    public static Maker samsung = new Maker("삼성", "SAMSUNG");
    public static Maker sony = new Maker("SONY", "SONY");
    public static Maker daewoo = new Maker("대우", "DAEWOO");
    public static Maker haier = new Maker("하이얼", "HAIER");
    public static Maker panasonic = new Maker("파나소닉", "PANASONIC");
    public static Maker sharp = new Maker("샤프", "SHARP");
    public static Maker kiturami = new Maker("귀뚜라미", "KITURAMI");
    public static Maker shindonga = new Maker("신동아", "SHINDONGA");
    public static Maker canon = new Maker("캐논", "CANON");
    public static Maker shinil = new Maker("신일", "SHINIL");
    public static Maker carrier = new Maker("캐리어", "CARRIER");
    public static Maker tempia = new Maker("템피아", "TEMPIA");
    public static Maker rinnai = new Maker("린나이", "RINNAI");
    public static Maker morning_sense_maker = new Maker("모닝센스", "MORNINGSENSE");
    public static Maker winter_mate_maker = new Maker("윈터메이트", "WINTERMATE");

    /**
     * Each Model links one maker and one classification with a label and a key. Some add a
     * trailing true, and the camera entries add a second copy of the key, which selects other
     * Model constructors. Static fields initialise in textual order, so these must stay below the
     * makers and classifications they reference, or they would receive null.
     */
    public static Model lg_aircon = new Model(lg, aircon, "휘센", "WHISEN");
    public static Model samsung_aircon_hauzen = new Model(samsung, aircon, "하우젠", "HAUZEN");
    public static Model kiturami_boiler = new Model(kiturami, boiler, "귀뚜라미", "BOILER", true);
    public static Model lg_robot = new Model(lg, robot, "로보킹", "ROBOKING");
    public static Model shindonga_light = new Model(shindonga, light, "전등", "LIGHT", true);
    public static Model lg_tv = new Model(lg, tv, "LG TV", "LG_TV", true);
    public static Model samsung_tv = new Model(samsung, tv, "삼성 TV", "SAMSUNG_TV", true);
    public static Model canon_cam = new Model(canon, camera, "즉시 찍기", "RELEASE", "RELEASE");
    public static Model canon_cam2 = new Model(canon, camera, "2초 후 찍기", "RELEASE2", "RELEASE2");
    public static Model shinil_fan = new Model(shinil, fan, "선풍기", "FAN");
    public static Model samsung_aircon_bluewind = new Model(samsung, aircon, "블루윈드", "BLUEWIND");
    public static Model daewoo_aircon = new Model(daewoo, aircon, "대우에어컨", "대우에어컨", true);
    public static Model carrier_aircon_toggle = new Model(carrier, aircon, "캐리어", "캐리어", true);
    public static Model samsung_audio = new Model(samsung, audio, "삼성오디오", "삼성오디오");
    public static Model tempia_aircon = new Model(tempia, aircon, "템피아공조기", "템피아공조기", true);
    public static Model rinnai_boiler = new Model(rinnai, boiler, "린나이", "린나이");
    public static Model morning_sense_heater = new Model(morning_sense_maker, electronic_heater, "모닝센스히터", "모닝센스히터", true);
    public static Model winter_mate_heater = new Model(winter_mate_maker, electronic_heater, "윈터메이트히터", "윈터메이트히터");
    public static Model lg_coolerHeater_cool_aircon = new Model(lg, cooler_heater_aircon, "LG냉방기(냉난방겸용에어컨)", "LG냉방기(냉난방겸용에어컨)");
    public static Model lg_coolerHeater_hot_aircon = new Model(lg, cooler_heater_aircon, "LG온풍기(냉난방겸용에어컨)", "LG온풍기(냉난방겸용에어컨)");
    public static Model shinil_aircon = new Model(shinil, aircon, "신일에어컨", "신일에어컨", true);


    /**
     * Collects 20 models in a fixed order into a Vector and copies them into a new array on each
     * call, so a caller may change the returned array without affecting later calls. This list is
     * written out by hand, apart from the combo-box helpers below, so a new model must be added in
     * both places to appear in both.
     */
    public Model[] getAllModels() {
        Vector<Model> v = new Vector();
        v.add(lg_aircon);
        v.add(samsung_aircon_hauzen);
        v.add(kiturami_boiler);
        v.add(lg_robot);
        v.add(shindonga_light);
        v.add(lg_tv);
        v.add(samsung_tv);
        v.add(canon_cam);
        v.add(shinil_fan);
        v.add(samsung_aircon_bluewind);
        v.add(daewoo_aircon);
        v.add(carrier_aircon_toggle);
        v.add(samsung_audio);
        v.add(tempia_aircon);
        v.add(rinnai_boiler);
        v.add(morning_sense_heater);
        v.add(winter_mate_heater);
        v.add(lg_coolerHeater_cool_aircon);
        v.add(lg_coolerHeater_hot_aircon);
        v.add(shinil_aircon);
        
        int size = v.size();
        Model[] list = new Model[size];
        for (int i = 0; i < size; i++) {
            list[i] = v.elementAt(i);
        }
        return list;
    }

    /**
     * Appends eight classifications in display order without clearing first, so a second call
     * duplicates every entry. fan and audio are declared above but are not added here.
     */
    public void initClassModel(DefaultComboBoxModel productModel) {
        productModel.addElement(cooler_heater_aircon);
        productModel.addElement(aircon);
        productModel.addElement(boiler);
        productModel.addElement(robot);
        productModel.addElement(light);
        productModel.addElement(camera);
        productModel.addElement(tv);
        productModel.addElement(electronic_heater);
    }
    
    /**
     * Clears the maker list, then refills it for the classification selected in productModel. The
     * selection must be a Classification or null, because any other type fails the cast. With
     * nothing selected, or with a classification that has no branch, the list stays empty and a
     * message is printed. For example, selecting aircon yields six makers in the order shown.
     */
    public void initMakerModel(DefaultComboBoxModel productModel, DefaultComboBoxModel makerModel) {
        makerModel.removeAllElements();
        Classification c = (Classification) productModel.getSelectedItem();
        // This is an identity check: a Classification with the same content but a different
        // instance falls through to the else branch.
        if (c == cooler_heater_aircon) {
            makerModel.addElement(lg);
        } else if (c == aircon) {
            makerModel.addElement(lg);
            makerModel.addElement(samsung);
            makerModel.addElement(daewoo);
            makerModel.addElement(carrier);
            makerModel.addElement(tempia);
            makerModel.addElement(shinil);
        } else if (c == boiler) {
            makerModel.addElement(kiturami);
            makerModel.addElement(rinnai);
        } else if (c == robot) {
            makerModel.addElement(lg);
        } else if (c == light) {
            makerModel.addElement(shindonga);
        } else if (c == camera) {
            makerModel.addElement(canon);
        } else if (c == tv) {
            makerModel.addElement(lg);
            makerModel.addElement(samsung);
        } else if (c == audio) {
            makerModel.addElement(samsung);
        } else if (c == electronic_heater) {
            makerModel.addElement(winter_mate_maker);
            makerModel.addElement(morning_sense_maker);
        } else {
            // The message only goes to standard output; the caller gets no other signal that the
            // list is empty.
            System.out.println("maker list " + "not found");
        }
    }

    /**
     * Clears the model list and fills it for the selected classification and maker pair, so it
     * must run after initMakerModel and again after each maker selection. A pair with no branch,
     * including the sixth maker offered for aircon, leaves the list empty without any message.
     * Both selections are cast, so each must be of the expected type or null.
     */
    public void initModelModel(DefaultComboBoxModel productModel, DefaultComboBoxModel makerModel, DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        Classification c = (Classification) productModel.getSelectedItem();
        Maker maker = (Maker) makerModel.getSelectedItem();

        if (c == cooler_heater_aircon) {
            if (maker == lg) {
                addModel_CoolerHeaterAircon_LG(modelModel);
            }
        } else if (c == aircon) {
            if (maker == lg) {
                addModel_Aircon_LG(modelModel);
            } else if (maker == samsung) {
                addModel_Aircon_Samsung(modelModel);
            } else if (maker == daewoo) {
                addModel_Aircon_Daewoo(modelModel);
            } else if (maker == carrier) {
                addModel_Aircon_Carrier(modelModel);
            } else if (maker == tempia) {
                addModel_Aircon_Tempia(modelModel);
            }
        } else if (c == boiler) {
            if (maker == kiturami) {
                addModel_Boiler_Kiturami(modelModel);
            } else if (maker == rinnai) {
                addModel_Boiler_Rinnai(modelModel);
            }
        } else if (c == robot) {
            if (maker == lg) {
                addModel_Robot_LG(modelModel);
            }
        } else if (c == light) {
            if (maker == shindonga) {
                addModel_Light_Shindonga(modelModel);
            }
        } else if (c == camera) {
            if (maker == canon) {
                addModel_Camera_Canon(modelModel);
            }
        } else if (c == tv) {
            if (maker == lg) {
                addModel_TV_LG(modelModel);
            } else if (maker == samsung) {
                addModel_TV_Samsung(modelModel);
            }
        } else if (c == audio) {
            if (maker == samsung) {
                addModel_Audio_Samsung(modelModel);
            }
        } else if (c == electronic_heater) {
            if (maker == winter_mate_maker) {
                addModel_Heater_WinterMate(modelModel);
            } else if (maker == morning_sense_maker) {
                addModel_Heater_MorningSense(modelModel);
            }
        }
    }

    /**
     * Each of these helpers clears the model list again before adding to it, so the result is the
     * same whether or not the caller cleared first.
     */
    private void addModel_CoolerHeaterAircon_LG(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(lg_coolerHeater_cool_aircon);
        modelModel.addElement(lg_coolerHeater_hot_aircon);
    }
    
    private void addModel_Aircon_LG(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(lg_aircon);
    }

    private void addModel_Aircon_Samsung(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(samsung_aircon_hauzen);
        modelModel.addElement(samsung_aircon_bluewind);
    }

    private void addModel_Aircon_Daewoo(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(daewoo_aircon);
    }

    private void addModel_Aircon_Carrier(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(carrier_aircon_toggle);
    }
    
    /**
     * Unlike the other helpers, this one does not clear first. It relies on initModelModel having
     * already emptied modelModel.
     */
    private void addModel_Aircon_Tempia(DefaultComboBoxModel modelModel) {
        modelModel.addElement(tempia_aircon);
    }
    
    private void addModel_Boiler_Kiturami(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(kiturami_boiler);
    }

    
    private void addModel_Boiler_Rinnai(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(rinnai_boiler);
    }
    
    private void addModel_Robot_LG(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(lg_robot);
    }

    private void addModel_Light_Shindonga(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(shindonga_light);
    }

    private void addModel_Camera_Canon(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(canon_cam);
        modelModel.addElement(canon_cam2);
    }

    private void addModel_TV_LG(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(lg_tv);
    }

    private void addModel_TV_Samsung(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(samsung_tv);
    }

    private void addModel_Audio_Samsung(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(samsung_audio);
    }

    
    private void addModel_Heater_WinterMate(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(winter_mate_heater);
    }

    private void addModel_Heater_MorningSense(DefaultComboBoxModel modelModel) {
        modelModel.removeAllElements();
        modelModel.addElement(morning_sense_heater);
    }

}
