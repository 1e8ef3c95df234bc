package valderia.libs;

public final class R
{
	public static final class anim
	{
		public static final int fade_in = 0x7f040000;
    	public static final int fragment_slide_left_enter = 0x7f040001;
    	public static final int fragment_slide_left_exit = 0x7f040002;
    	public static final int fragment_slide_right_enter = 0x7f040003;
    	public static final int fragment_slide_right_exit = 0x7f040004;
    	public static final int fragment_tab_in = 0x7f040005;
    	public static final int fragment_tab_out = 0x7f040006;
	}
	
	public static final class array
	{
		public static final int month=0x7f0c0001;
		public static final int week=0x7f0c0000;
	}
	
	public static final class drawable
	{
		public static final int progress_bar_bg = 0x7f020070;
        public static final int progress_bar_icon = 0x7f020071;
        public static final int wheel_bg = 0x7f02007f;
        public static final int wheel_val = 0x7f020080;
	}
	
	public static final class id
	{
    	public static final int customImage = 0x7f0700d4;
    	public static final int imageView = 0x7f0700d5;
        public static final int progressBar = 0x7f0700d6;
        public static final int txtMsg = 0x7f0700d7;
	}
	
	public static final class layout
	{
		public static final int view_custom_image = 0x7f03003d;
	}
	
	public static final class style
	{
	    public static final int AppBaseTheme = 0x7f0b0002;
	    public static final int AppTheme = 0x7f0b0003;
	}
	
	public static final class string
    {
    	public static final int am = 0x7f08002f;
    	public static final int cancel = 0x7f08002a;
    	public static final int exit_ask = 0x7f08002d;
    	public static final int exit_title = 0x7f08002e;
    	public static final int no_server = 0x7f080032;
        public static final int pm = 0x7f080030;
		public static final int sure = 0x7f08002b;
		public static final int text_too_long = 0x7f08002c;
		public static final int yesterday = 0x7f080031;
    }
}
