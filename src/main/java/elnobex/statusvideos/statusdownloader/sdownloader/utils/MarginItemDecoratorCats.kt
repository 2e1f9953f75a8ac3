package elnobex.statusvideos.statusdownloader.sdownloader.utils

/** The tighter spacing of the tags inside an explore category. */
class MarginItemDecoratorCats : MarginItemDecorator() {
    override val marginDp = 3f
}
