/*
 * Lets model objects broadcast change events per model class and lets callers observe those events
 * filtered by flag. Each class gets one lazily created subject in a static map. publish pushes a
 * ModelEvent on it for each requested flag among 1, 2 and 4. observeFor filters that stream by a
 * flag set, with an optional timeout. Instance methods pick one flag from whether k() reports the
 * model attached, call the matching tracker method and then publish.
 */
package com.norbetro.discover.util.reactive;

import com.b.a.a.b.d_2;
import com.b.a.a.f.h;
import com.b.a.a.f.i;
import com.norbetro.discover.util.FlagSet;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import f.c.f_2;

public class Model implements h {
    /**
     * The flags in the order publish and applyMatching test them.
     */
    private static final int[] flags = new int[] {
        1, 2, 4
    };

    /**
     * Keyed by model class, so every instance of a class shares one stream; entries are never
     * removed.
     */
    private static Map<Object, f.i.b_2<ModelEvent>> subjects =
            new HashMap<>();

    private i tracker =
            d_2.e(getClass());

    /**
     * Uses a default timeout of 20 ms.
     */
    public static<M extends Model> f.b_2<ModelEvent<M>> observe(Class<M> modelClass, int flags) {
        return observeFor(modelClass, flags, 20);
    }

    @SuppressWarnings("unchecked")
    public static<M extends Model> f.b_2<ModelEvent<M>> observeFor(Class<M> modelClass, final int flags, int timeoutMillis) {
        final FlagSet flagSet = FlagSet.of(flags);

        f.b_2<ModelEvent<M>> observable = subjectFor(modelClass)
                .e(new f_2<ModelEvent, ModelEvent<M>>() {
                    @Override
                    public ModelEvent<M> a(ModelEvent modelEvent) {
                        return modelEvent;
                    }
                })
                .c(new f_2<ModelEvent, Boolean>() {
                    @Override
                    public Boolean a(ModelEvent m) {
                        return flagSet.contains(m.getFlag());
                    }
                });

        // A zero or negative value skips the timeout step entirely.
        if (timeoutMillis > 0)
            observable = observable.e(timeoutMillis, TimeUnit.MILLISECONDS);

        return observable;
    }

    @SuppressWarnings("unchecked")
    private static synchronized<M extends Model> f.i.b_2<ModelEvent> subjectFor(Class<M> modelClass) {
        f.i.b_2<ModelEvent> subject = subjects.get(modelClass);
        if (subject == null) {
            subject = f.i.b_2.g();
            subjects.put(modelClass, subject);
        }

        return subject;
    }

    /**
     * Unknown flags return before publishing; force is not read here.
     */
    private void applyFlag(int flag, boolean force) {
        switch (flag) {
            case 1:
                tracker.d(this);
                break;
            case 2:
                tracker.c(this);
                break;
            case 4:
                tracker.b(this);
                break;
            default:
                return;
        }

        Model.publish(this, flag);
    }

    public static<M extends Model> void publish(M model, int flags) {
        FlagSet flagSet = FlagSet.of(flags);

        // Events go out in the order 1, 2, 4, whatever order the caller combined the flags in.
        for (int flag : Model.flags) {
            if (flagSet.contains(flag))
                subjectFor(model.getClass()).a(
                        new ModelEvent<>(model, flag)
                );
        }
    }

    private void applyAll(boolean force) {
        // Mask 6 covers flags 2 and 4: an attached model applies 2, a detached one applies 4.
        applyMatching(force, 6);
    }

    /**
     * Applies at most one flag, the first in 1, 2, 4 order that both the mask and the current
     * attached state allow, and reports whether one was applied.
     */
    private boolean applyMatching(boolean force, int flags) {
        boolean calledFlag = false;
        boolean attached = k();

        for (int flag : Model.flags) {
            if (shouldApply(flags & flag, attached)) {
                applyFlag(flag, force);
                calledFlag = true;
                break;
            }
        }

        return calledFlag;
    }

    private void applyPrimary(boolean force) {
        // Mask 1 applies flag 1 only when attached; a detached model gets nothing.
        applyMatching(force, 1);
    }

    // Flags 1 and 2 apply only while attached, flag 4 only when not attached
    private boolean shouldApply(int flag, boolean attached) {
        switch (flag) {
            case 1:
            case 2:
                return attached;
            case 4:
                return !attached;
            default:
                return false;
        }
    }

    public void d_() {
        applyAll(false);
    }

    // The save under the name the models and their callers use.
    public void refresh() {
        d_();
    }

    public void j() {
        applyPrimary(false);
    }

    public boolean k() {
        return tracker.f(this);
    }

    public static class ModelEvent<M extends Model> {
        private M model;
        private int flag;

        private ModelEvent(M model, int flag) {
            this.model = model;
            this.flag = flag;
        }

        public M getModel() {
            return model;
        }

        public int getFlag() {
            return flag;
        }
    }
}
