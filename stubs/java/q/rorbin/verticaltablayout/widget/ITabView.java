// Stand-in for VerticalTabLayout (ITabView) in this project.
package q.rorbin.verticaltablayout.widget;

public interface ITabView {

    /**
     * Empty in this stub, unlike the library's TabBadge and TabIcon, which hold badge and icon
     * settings set through their own Builders.
     */
    class TabBadge {
    }

    class TabIcon {
    }

    /** A tab's title: its text and its colours when selected and when not. */
    class TabTitle {
        private final String content;
        private final int colorSelected;
        private final int colorNormal;

        private TabTitle(Builder builder) {
            content = builder.content;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
        }

        public String getContent() {
            return content;
        }

        public int getColor(boolean selected) {
            return selected ? colorSelected : colorNormal;
        }

        public static class Builder {
            private String content = "";
            private int colorSelected = 0xFFFF4081;
            private int colorNormal = 0xFF757575;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
