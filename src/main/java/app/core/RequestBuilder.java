package app.core;

import androidx.annotation.NonNull;

public abstract class RequestBuilder<CHILD extends RequestBuilder<CHILD, TranscodeType>, TranscodeType>
		implements Cloneable {

	private TransitionSource<? super TranscodeType> transition = EmptyTransition.source();

	@Override
	public final CHILD clone() {
		try {
			return (CHILD) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	@NonNull
	public final CHILD useNoTransition() {
		return setTransition(EmptyTransition.source());
	}

	public final TransitionSource<? super TranscodeType> getTransition() {
		return this.transition;
	}

	@NonNull
	public final CHILD setDuration(int duration) {
		return setTransition(new TimedTransitionSource<TranscodeType>(duration));
	}

	@NonNull
	public final CHILD setTransition(@NonNull TransitionSource<? super TranscodeType> transition) {
		this.transition = Checks.requireNonNull(transition);
		return self();
	}

	@NonNull
	public final CHILD setTransitionFactory(@NonNull PropertyTransition.ViewAnimator factory) {
		return setTransition(new AnimatorTransitionSource<TranscodeType>(factory));
	}

	@SuppressWarnings("unchecked")
	private CHILD self() {
		return (CHILD) this;
	}

}
