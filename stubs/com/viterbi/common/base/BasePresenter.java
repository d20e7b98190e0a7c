// Stand-in for com.viterbi.common.base.BasePresenter (the app maker's common kit): the type every
// screen presenter is; a screen without one uses BasePresenter itself as its type argument.
package com.viterbi.common.base;

public interface BasePresenter {
}
