/*
 * A Link whose display name is the composite string's original text. It keeps the composite string
 * itself so that getLinkages can build a ParameterMenu from it.
 */
package com.jallaria.mobile.designer;

import com.jallaria.mobile.mas.MasCompositeString;

import java.io.Serializable;

/**
 * 변수형 링크 - 이름 문자열을 MasCompositeString으로 가지는 링크
 */

public final class ParameterLink extends Link implements Serializable {
    static final long serialVersionUID = -392639516420510537L;
    MasCompositeString cs = null;
    public ParameterLink(MobilePageInDesign page, MasCompositeString compositeString) {
        super(page, compositeString.getOriginalString());
        this.cs = compositeString;
    }

    /**
     *
     *@return MasCompositeString
     */
    public MasCompositeString getCompositeString() {
        return cs;
    }

}
