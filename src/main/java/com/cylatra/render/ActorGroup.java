/*
 * Manages a list of Sprite objects built by SpriteFactory and pushes shared settings to each one:
 * frame index, time scale, size, pivot offsets, mirroring and bounds. Each setter stores its value
 * and reapplies it to the existing sprites. configureActor applies all stored values to new
 * sprites, so settings may come before or after createActors. run() updates every sprite within
 * the outer bounds. Drawing is split across two calls that cover the first and second halves of
 * the list, so a caller can draw other content between them.
 */
package com.cylatra.render;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.actors.Sprite;
import com.cylatra.actors.SpriteFactory;
import com.cylatra.application.ErrorReporter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActorGroup implements Runnable {

    public ActorGroup setActorIndex(int ActorIndex) {
        this.actorIndex = ActorIndex;
        if (actors != null)
            for (Sprite actor : actors)
                actor.setFrame(this.actorIndex);

        return this;
    }

    public ActorGroup setActorSpeed(float ActorSpeed) {
        this.actorSpeed = ActorSpeed;
        if (actors != null)
            for (Sprite actor : actors)
                actor.setTimeScale(this.actorSpeed);

        return this;
    }

    public ActorGroup setSizePercent(int SizePercent) {
        this.sizePercent = SizePercent;
        updateElements();
        return this;
    }

    public ActorGroup setLayoutMode(int LayoutMode) {
        this.layoutMode = LayoutMode;

        // Mode 0 clears every offset; other modes keep their previous offsets until setPivot
        // recomputes them. Mirroring is set only in setPivot and configureActor, so a mode change
        // reaches it at the next of those calls.
        if (layoutMode == 0) {
            primaryOffsetX = 0;
            primaryOffsetY = 0;
            secondaryOffsetX = 0;
            secondaryOffsetY = 0;
        }

        if (actors != null)
            for (Sprite actor : actors)
                actor.applyMovement(elementSize, innerBounds, secondaryOffsetX, secondaryOffsetY, outerBounds);

        return this;
    }

    public ActorGroup setPivot(float PivotX, float PivotY) {
        // Pivot values are tenths of the inner bounds, so innerBounds must be set first or both
        // offsets come out as 0. Example: PivotX 2 on a 1000-wide inner rect gives 200, split into
        // primary 140 and secondary 60.
        float tempOffsetX = PivotX / 10f * innerBounds.width();
        float tempOffsetY = PivotY / 10f * innerBounds.height();

        if (layoutMode != 0) {
            primaryOffsetX = tempOffsetX * 0.7f;
            primaryOffsetY = tempOffsetY * 0.7f;

            secondaryOffsetX = tempOffsetX * 0.3f;
            secondaryOffsetY = tempOffsetY * 0.3f;
        } else {
            primaryOffsetX = 0f;
            primaryOffsetY = 0f;

            secondaryOffsetX = 0f;
            secondaryOffsetY = 0f;
        }

        this.pivotX = PivotX;
        this.pivotY = PivotY;

        if (actors != null)
            for (Sprite actor : actors) {
                if (layoutMode == 2)
                    actor.setMirrored(true, pivotX, pivotY);
                else actor.setMirrored(false, 0f, 0f);

                // Only the secondary offsets reach the sprites; the primary ones stay in the
                // protected fields.
                actor.applyMovement(elementSize, innerBounds, secondaryOffsetX, secondaryOffsetY, outerBounds);
            }

        return this;
    }

    public void setBounds(RectF InnerBounds, RectF OuterBounds) {
        this.innerBounds.set(InnerBounds);
        this.outerBounds.set(OuterBounds);
        updateElements();
    }

    private void updateElements() {
        // The size is a percentage of the shorter inner side, truncated to int. Example: 1080x1920
        // at 30 percent gives 324.
        elementSize = (int) (Math.min(innerBounds.width(), innerBounds.height()) * (sizePercent / 100f));

        if (actors == null) return;

        for (Sprite actor : actors)
            actor.applyMovement(elementSize, innerBounds, secondaryOffsetX, secondaryOffsetY, outerBounds);
    }

    public void setActorCount(int ActorCount) {
        createActors(ActorCount, false);
    }

    public void createActors(int ActorCount, boolean isSpecial) {
        // CopyOnWriteArrayList iterators walk a snapshot, so the for-each loops in the setters and
        // run() are not disturbed when the list changes while they run.
        if (actors == null)
            actors = new CopyOnWriteArrayList<Sprite>();
        else actors.clear();

        for (int i = 0; i < ActorCount; i++)
            actors.add(createActor(i, isSpecial));
    }

    public Sprite createActor(int ElementIndex, boolean isSpecial) {
        Sprite actor = selectActor(ElementIndex, isSpecial);
        configureActor(actor);
        return actor;
    }

    /**
     * Applies every stored setting to a new sprite in the same form the setters use, so it matches
     * the existing sprites; update and moveWithin run before movement is applied.
     */
    protected void configureActor(Sprite actor) {
        actor.setFrame(actorIndex);
        actor.setTimeScale(actorSpeed);
        actor.update(outerBounds);
        actor.moveWithin(outerBounds);

        if (layoutMode == 2)
            actor.setMirrored(true, pivotX, pivotY);
        else actor.setMirrored(false, 0f, 0f);

        actor.applyMovement(elementSize, innerBounds, secondaryOffsetX, secondaryOffsetY, outerBounds);
    }

    protected Sprite selectActor(int ElementIndex, boolean isSpecial) {
        if (isSpecial) return SpriteFactory.createSuperSprite(ElementIndex);
        else return SpriteFactory.createSprite(ElementIndex);
    }

    protected int elementSize;

    protected float primaryOffsetX;
    protected float primaryOffsetY;

    protected float secondaryOffsetX;
    protected float secondaryOffsetY;

    /**
     * Stays -1 until setActorIndex is called, and configureActor passes that value to setFrame as
     * it is.
     */
    private int actorIndex = -1;

    private float actorSpeed;

    private int sizePercent;
    private float pivotX;
    private float pivotY;
    private int layoutMode;

    protected RectF innerBounds = new RectF();
    protected RectF outerBounds = new RectF();

    private List<Sprite> actors;

    public void drawFirstHalf(Canvas canvas) {
        if ((actors == null) || (actors.size() == 0)) return;

        try {
            // Draws indices 0 through size/2 inclusive; with 5 sprites that is 0, 1 and 2, and
            // with 1 sprite only 0.
            for (int i = 0; i <= actors.size() / 2; i++)
                actors.get(i).draw(canvas);
        } catch (ArrayIndexOutOfBoundsException e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        }
    }

    public void drawSecondHalf(Canvas canvas) {
        if ((actors == null) || (actors.size() == 0)) return;

        try {
            // Starts right after the first half's last index, so the two halves draw each sprite
            // once; with 5 sprites this draws 3 and 4, and with 1 sprite nothing.
            for (int i = actors.size() / 2 + 1; i < actors.size(); i++)
                actors.get(i).draw(canvas);
        } catch (ArrayIndexOutOfBoundsException e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        if (actors == null) return;

        for (Sprite actor : actors) actor.update(outerBounds);
    }
}
