/*
 * Self-typed base for Glide-style request builders that holds only the transition factory used
 * when a result is shown. CHILD is the concrete subclass, so each setter returns it for chaining.
 * Every setter funnels through setTransition, which rejects null. clone makes a shallow copy that
 * shares the same factory.
 */
package app.core;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.request.transition.ViewAnimationFactory;
import com.bumptech.glide.request.transition.ViewPropertyAnimationFactory;
import com.bumptech.glide.request.transition.ViewPropertyTransition;
import com.bumptech.glide.util.Preconditions;

public abstract class RequestBuilder<CHILD extends RequestBuilder<CHILD, TranscodeType>, TranscodeType>
		implements Cloneable {

	private TransitionFactory<? super TranscodeType> transition = NoTransition.getFactory();

	@Override
	public final CHILD clone() {
		try {
			return (CHILD) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable; wrapping the exception keeps
			// clone free of a checked exception.
			throw new RuntimeException(e);
		}
	}

	@NonNull
	public final CHILD useNoTransition() {
		return setTransition(NoTransition.getFactory());
	}

	public final TransitionFactory<? super TranscodeType> getTransition() {
		return this.transition;
	}

	@NonNull
	public final CHILD setDuration(int duration) {
		// Replaces any earlier transition with a view animation from FadeAnimations.createAlpha
		// that goes from alpha 0 to 1 over duration.
		return setTransition(new ViewAnimationFactory<TranscodeType>(FadeAnimations.createAlpha(null, 0f, 1f, duration)));
	}

	@NonNull
	public final CHILD setTransition(@NonNull TransitionFactory<? super TranscodeType> transition) {
		this.transition = Preconditions.checkNotNull(transition);
		return self();
	}

	@NonNull
	public final CHILD setTransitionFactory(@NonNull ViewPropertyTransition.Animator factory) {
		return setTransition(new ViewPropertyAnimationFactory<TranscodeType>(factory));
	}

	@SuppressWarnings("unchecked")
	private CHILD self() {
		return (CHILD) this;
	}

}
