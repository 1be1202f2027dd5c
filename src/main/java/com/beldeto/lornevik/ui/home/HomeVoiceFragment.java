package com.beldeto.lornevik.ui.home;

public class HomeVoiceFragment {
}
