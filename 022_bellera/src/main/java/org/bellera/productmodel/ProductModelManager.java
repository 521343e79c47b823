package org.bellera.productmodel;

import javax.swing.DefaultComboBoxModel;

/**
 * Fills Swing combo-box models in stages: classes first, then makers given the class model, then
 * models given both. getAllModels returns the Model entries.
 */
public interface ProductModelManager {
	public void initClassModel(DefaultComboBoxModel classModel);
	public void initMakerModel(DefaultComboBoxModel classModel, DefaultComboBoxModel makerModel);
	public void initModelModel(DefaultComboBoxModel classModel, DefaultComboBoxModel makerModel, DefaultComboBoxModel modelModel);
	public Model[] getAllModels();
}
