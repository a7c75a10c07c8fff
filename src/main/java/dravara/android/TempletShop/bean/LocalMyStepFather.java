/*
 * Wraps a list of LocalMyStep entries in one Serializable object; the constructor and setter keep
 * the caller's list reference, and the no-argument constructor leaves it null.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

public class LocalMyStepFather implements Serializable {

    private List<LocalMyStep> localMySteps;

    public LocalMyStepFather(){

    }

    public LocalMyStepFather(List<LocalMyStep> localMySteps) {
        this.localMySteps = localMySteps;
    }

    public List<LocalMyStep> getLocalMySteps() {
        return localMySteps;
    }

    public void setLocalMySteps(List<LocalMyStep> localMySteps) {
        this.localMySteps = localMySteps;
    }
}
