/*
 * Defines the base for receivers that attach to an engine domain and turn its generated attribute
 * values into output. The constructor registers each instance in the owning domain's
 * receiverProcesses list, and subclasses supply the lifecycle and parameter hooks declared as
 * abstract here. Shared helpers resolve the enable switch, count visible attributes, and validate
 * required parameters and property keys. They also read per-attribute property keys through the
 * entry keyed by this receiver's name, and load properties files once per resource name into a
 * cache. Duplicate detection keeps state across calls in the uniqueValues set.
 */
package com.dordeVex.receiver

import com.dordeVex.GRConstants
import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineAttribute
import com.dordeVex.engine.EngineAttributeReceiver
import com.dordeVex.engine.EngineDomain
import com.dordeVex.engine.EnginePropertyKeyValue
import com.dordeVex.engine.EngineValue

import java.util.logging.Logger

abstract class ReceiverProcess implements GRConstants
{
    // Set once by the constructor; getProperty also uses it as the key into each attribute's
    // attributeReceiverMap.
    public final String name
    public Boolean enable = true
    // When set, getEnable evaluates this reference at call time instead of trusting enable alone.
    public String enableReference
    public EngineDomain ownerDomain
    public Integer sequenceNo
    // Lazy cache filled by getPropertiesFromResource, so each resource file is read at most once
    // per instance and later edits to the file are not seen.
    public Map<String,Properties> propertiesMap = new HashMap<String,Properties>()
    // Name of the attribute whose values must not repeat; when unset, checkUniqueAttribute leaves
    // skipInsert untouched.
    public uniqueAttribute
    // Holds every value already accepted for uniqueAttribute; this class never clears it, so
    // duplicates are caught across all calls for the instance's lifetime.
    public uniqueValues = [] as Set
    public String data
    // Set by receivers that keep their rows in memory, such as SimpleMapReceiver.
    public Boolean forceInMemory = false
    // The text around the time in the line that logging() writes.
    public String LOG_MESSAGE_PREFIX = ""
    public String LOG_MESSAGE_SUFFIX = ""

    protected ReceiverProcess()
    {
        this.name = null
    }

    protected ReceiverProcess(String name, EngineDomain domain, Integer sequenceNo)
    {
        this.name = name
        this.ownerDomain = domain
        this.sequenceNo = sequenceNo
        // Registration happens during construction, so every subclass instance is attached to its
        // domain as soon as it exists.
        domain.receiverProcesses.add(this)
    }

    //---------------------------------------------------------------------------------------------

    public String getName()
    {
        return(name)
    }

    //---------------------------------------------------------------------------------------------

    protected getAncestryLevel()
    {
        // The owner domain itself counts as level 1, and each parent adds one. For example, a
        // domain whose parent has no parent gives 2.
        def level = 1
        def parent = ownerDomain.parent
        while (parent)
        {
            ++level
            parent = parent.parent
        }
        return(level)
    }

    //---------------------------------------------------------------------------------------------

    // Marks the insert as skipped when the unique attribute's value was already seen.
    protected checkUniqueAttribute(EngineAttribute attribute, Boolean skipInsert)
    {
        if (uniqueAttribute)
        {
            def name = attribute.name
            def value = attribute.currentValue
            def nullValue = (value.toLowerCase() == '(null)' || value.toLowerCase() == 'null')

            if (!nullValue)
            {
                value = attribute.currentValue
            }

            // Only the configured attribute is tracked; calls for any other attribute return
            // skipInsert as passed in.
            if (name.equals(uniqueAttribute))
            {
                if (!uniqueValues.contains(value))
                {
                    uniqueValues.add(value)
                }
                else
                {
                    // skipInsert is a local copy, so callers must use the returned value. Passing
                    // value A twice returns false the first time and true the second.
                    skipInsert = true
                }
            }
        }

        return(skipInsert)
    }

    //---------------------------------------------------------------------------------------------

    public Boolean getEnable()
    {
        if (enable)
        {
            if (enableReference)
            {
                // The reference is resolved against the domain's context on every call.
                // Boolean.parseBoolean yields true only for "true" in any case, so any other
                // result disables the receiver.
                def context = ownerDomain.context
                def engineValue = new EngineValue(enableReference, context)
                return(Boolean.parseBoolean(engineValue.value))
            }
            else
            {
                return(true)
            }
        }
        else
        {
            return(false)
        }
    }

    //---------------------------------------------------------------------------------------------

    public void setEnable(Boolean enable)
    {
        this.enable = enable
    }

    //---------------------------------------------------------------------------------------------

    public abstract void addParameters(List<ReceiverProcessParameter> parameters)

    //---------------------------------------------------------------------------------------------

    public abstract void initialize()

    //---------------------------------------------------------------------------------------------

    public abstract void beforeFirstExecute(EngineDomain engineDomain)

    //---------------------------------------------------------------------------------------------

    public abstract void execute(EngineDomain engineDomain)

    //---------------------------------------------------------------------------------------------

    public abstract void shutdown()

    //---------------------------------------------------------------------------------------------

    public abstract void checkForRequiredParameters()

    //---------------------------------------------------------------------------------------------

    public abstract List<Object> getInMemoryResult()

    //---------------------------------------------------------------------------------------------

    public abstract List<Object> getInMemoryResultByOriginalName()

    //---------------------------------------------------------------------------------------------

    public abstract Map validateData(EngineDomain engineDomain)

    //---------------------------------------------------------------------------------------------

    public abstract Map warningData(EngineDomain engineDomain)

    //---------------------------------------------------------------------------------------------

    public abstract void beforeLoop()

    //---------------------------------------------------------------------------------------------

    public abstract void afterLoop()

    //---------------------------------------------------------------------------------------------

    // Writes one log line of this receiver from LOG_MESSAGE_PREFIX, the time and LOG_MESSAGE_SUFFIX.
    protected void logging()
    {
        Logger.getLogger(getClass().name).fine("${LOG_MESSAGE_PREFIX} ${new Date()} ${LOG_MESSAGE_SUFFIX}".trim())
    }

    //---------------------------------------------------------------------------------------------

    protected String getPropertyFromResource(
        String resourceName, Properties props, String name)
    {
        // Properties returns null only for an absent key, so a key present with an empty value
        // passes.
        String value = props.getProperty(name)
        if (value == null)
        {
            throw new DordeVexException(
                "Resource, ${resourceName} is missing the value for " +
                "property, ${name}.")
        }

        return(value)
    }

    //---------------------------------------------------------------------------------------------

    protected Properties getPropertiesFromResource(String resourceName)
    {
        // A cached hit skips file access entirely.
        Properties properties = propertiesMap.get(resourceName)
        if (properties == null)
        {
            try
            {
                // The resource name is opened as a file system path.
                FileInputStream fis = new FileInputStream(resourceName)
                properties = new Properties()
                fis.withStream { properties.load(it) }
                propertiesMap.put(resourceName, properties)
            }
            catch (IOException e)
            {
                // The underlying IOException is replaced, so its detail is not carried into this
                // message.
                throw new DordeVexException(
                    "Unable to open resource file, ${resourceName}.")
            }
        }
        return(properties)
    }

    //---------------------------------------------------------------------------------------------

    protected String getProperty(EngineAttribute attribute, String propertyName)
    {
        // Each attribute keeps per-receiver settings, keyed by this receiver's name. The result is
        // used without a null check, so the attribute must have an entry for this receiver.
        EngineAttributeReceiver attributeReceiver =
            attribute.attributeReceiverMap.get(name)

        EnginePropertyKeyValue propertyKeyValue =
            attributeReceiver.getPropertyKeyValue(propertyName)

        if (propertyKeyValue != null)
        {
            return(propertyKeyValue.getValue())
        }

        String message =
            "The propertKey, ${propertyName}, for " +
            "attribute, ${attribute.name}, was not found."

        throw new DordeVexException(message)
    }

    //---------------------------------------------------------------------------------------------

    protected Integer determineAttributeCount(EngineDomain domain)
    {
        Integer count = 0
        // Only visible attributes count. For example, five attributes with two hidden give 3.
        for (EngineAttribute attribute: domain.getAttributes())
        {
            if (attribute.getVisible())
            {
                ++count
            }
        }

        return(count)
    }

    //---------------------------------------------------------------------------------------------

    protected void checkRequiredParameter(String name, String parameter)
    {
        // Only null is rejected; an empty string counts as supplied.
        if (parameter == null)
        {
            throw new DordeVexException(
                "A value for receiver parameter, ${name}, is a required.")
        }
    }

    //---------------------------------------------------------------------------------------------

    protected void checkRequiredPropertyKey(
        EngineAttribute attribute, String name, String parameter)
    {
        if (parameter == null)
        {
            // The message names the attribute as domain.attribute so the missing key can be
            // located.
            throw new DordeVexException(
                "The propertyKey, ${name}, for ${attribute.engineDomain.name}." +
                "${attribute.name}, is required.")
        }
    }
}
