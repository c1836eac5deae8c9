package fr.dorlelin.mashpotatoes;

public final class R {
	public static final class attr {
	}
	public static final class color {
		public static final int textColor=0x7f050001;
		public static final int textColorOff=0x7f050002;
		public static final int transparent=0x7f050000;
	}
	public static final class drawable {
		public static final int clearfield_button=0x7f020000;
		public static final int clearfield_focused=0x7f020001;
		public static final int clearfield_normal=0x7f020002;
		public static final int clearfield_pressed=0x7f020003;
		public static final int fb_share_checked=0x7f020004;
		public static final int fb_share_chekbox=0x7f020005;
		public static final int fb_share_focused=0x7f020006;
		public static final int fb_share_unchecked=0x7f020007;
		public static final int icon=0x7f020008;
		public static final int mbutton_background=0x7f020009;
		public static final int mbutton_focus=0x7f02000a;
		public static final int mbutton_normal=0x7f02000b;
		public static final int mbutton_pressed=0x7f02000c;
		public static final int mclearform_background=0x7f02000d;
		public static final int mclearform_focus=0x7f02000e;
		public static final int mclearform_normal=0x7f02000f;
		public static final int mclearform_pressed=0x7f020010;
	}
	public static final class id {
		public static final int LinearLayout01=0x7f070004;
		public static final int bt_cancel=0x7f070012;
		public static final int bt_send=0x7f070011;
		public static final int button1=0x7f070014;
		public static final int checkBoxDorlelin=0x7f070008;
		public static final int clearfield_button=0x7f070006;
		public static final int editText1=0x7f070013;
		public static final int frameLayout1=0x7f070001;
		public static final int from=0x7f07000c;
		public static final int linearLayout1=0x7f070000;
		public static final int linearLayout2=0x7f070002;
		public static final int linearLayout3=0x7f070007;
		public static final int loadingTextView=0x7f07000b;
		public static final int progressBar1=0x7f07000a;
		public static final int textView1=0x7f070003;
		public static final int textView2=0x7f07000d;
		public static final int textView3=0x7f07000f;
		public static final int themessage=0x7f070010;
		public static final int to=0x7f07000e;
		public static final int user_name=0x7f070005;
		public static final int validate_button=0x7f070009;
	}
	public static final class layout {
		public static final int enter_user_name=0x7f030000;
		public static final int get_online_scores=0x7f030001;
		public static final int list_item=0x7f030002;
		public static final int main=0x7f030003;
		public static final int send_email=0x7f030004;
		public static final int share_score_online=0x7f030005;
	}
	public static final class string {
		public static final int app_name=0x7f040001;
		public static final int enterName=0x7f040002;
		public static final int hello=0x7f040000;
		public static final int loading=0x7f040003;
	}
	public static final class style {
		public static final int Theme_TransParent=0x7f060000;
	}
}
