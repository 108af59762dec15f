package com.bralaro.sdks.game.login;

/**
 * An empty page: put into a container, it blanks what the container showed.
 */
public class ContentFragment extends BaseFragment {
}
