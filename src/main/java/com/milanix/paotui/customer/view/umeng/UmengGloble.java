/*
 * Supplies four IconModel entries, titled QQ空间, QQ, 微信 and 朋友圈, with type codes 2 through 5.
 */
package com.milanix.paotui.customer.view.umeng;

import java.util.ArrayList;
import java.util.List;

public class UmengGloble {
  List<IconModel> models = new ArrayList<IconModel>();

  /**
   * Each call appends the four entries to the instance's list in type order and returns that same
   * list.
   */
  public List<IconModel> getAllIconModels() {
    IconModel model2=new IconModel();
    model2.setTitle("QQ空间");
    model2.setType(2);
    IconModel model3=new IconModel();
    model3.setTitle("QQ");
    model3.setType(3);
    IconModel model4=new IconModel();
    model4.setTitle("微信");
    model4.setType(4);
    IconModel model5=new IconModel();
    model5.setTitle("朋友圈");
    model5.setType(5);
    models.add(model2);
    models.add(model3);
    models.add(model4);
    models.add(model5);
   return models;
  }

}
