// Stand-in for the NewbieGuide library (com.app.hubert.guide), which Maven Central does not serve: highlight shapes.
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape {
        CIRCLE
    }
}
