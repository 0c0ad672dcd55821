/*
 * Each subscription gets its own Watcher, which serves as both the TextWatcher on the view and the
 * observer's Disposable; disposing it removes the listener.
 */
package cn.lannenia.weather.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * Emits a text view's text on subscribe and after every change, until disposed.
 */
public class TextViewTextObservable extends Observable<CharSequence> {

    private final TextView view;

    public TextViewTextObservable(TextView view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(Observer<? super CharSequence> observer) {
        Watcher watcher = new Watcher(observer);
        // onSubscribe comes first so the observer holds the disposable before any onNext.
        observer.onSubscribe(watcher);
        view.addTextChangedListener(watcher);
        // The current text is emitted once right away, so subscribers get a value without waiting
        // for an edit.
        observer.onNext(view.getText());
    }

    private final class Watcher extends MainThreadDisposable implements TextWatcher {
        private final Observer<? super CharSequence> observer;

        Watcher(Observer<? super CharSequence> observer) {
            this.observer = observer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // MainThreadDisposable may run onDispose later on the main thread, so this check stops
            // changes that arrive between dispose and listener removal.
            if (!isDisposed()) {
                observer.onNext(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        protected void onDispose() {
            view.removeTextChangedListener(this);
        }
    }
}
