// ImageSlider's own script: the widget needs nothing beyond jQuery and UIkit, which load before it.
